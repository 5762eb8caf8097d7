// Stand-in for Minecraft's ItemStack (intermediary names): an item and a count, at most 64.
package net.minecraft;

public final class class_1799 {
    public static final int MAX = 64;

    private final class_1792 item;
    private int count;

    public class_1799(class_1935 item, int count) {
        this.item = (class_1792) item;
        this.count = count;
    }

    /** isOf */
    public boolean method_31574(class_1792 item) {
        return !method_7960() && this.item == item;
    }

    /** getCount */
    public int method_7947() {
        return method_7960() ? 0 : count;
    }

    /** decrement */
    public void method_7934(int amount) {
        count -= amount;
    }

    /** isEmpty */
    public boolean method_7960() {
        return item == null || count <= 0;
    }

    /** host: the item */
    public class_1792 item() {
        return item;
    }

    /** host: setCount */
    public void setCount(int count) {
        this.count = count;
    }
}
