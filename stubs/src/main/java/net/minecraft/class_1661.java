// Stand-in for Minecraft's PlayerInventory (intermediary names): 41 slots, 0-35 the main ones.
package net.minecraft;

public class class_1661 {
    public static final int MAIN_SIZE = 36;

    private final class_1799[] slots = new class_1799[41];

    public class_1661() {
        for (int i = 0; i < slots.length; i++) slots[i] = new class_1799(null, 0);
    }

    /** size */
    public int method_5439() {
        return slots.length;
    }

    /** getStack */
    public class_1799 method_5438(int slot) {
        return slots[slot];
    }

    /** markDirty: nothing to sync here */
    public void method_5431() {
    }

    /**
     * insertStack: tops up stacks of the same item in the main slots, then fills empty main slots;
     * the given stack shrinks by what was taken. True when it was taken whole.
     */
    public boolean method_7394(class_1799 stack) {
        for (int pass = 0; pass < 2 && !stack.method_7960(); pass++) {
            for (int i = 0; i < MAIN_SIZE && !stack.method_7960(); i++) {
                class_1799 s = slots[i];
                boolean fits = pass == 0 ? s.method_31574(stack.item()) : s.method_7960();
                if (!fits) continue;
                if (s.method_7960()) slots[i] = s = new class_1799(stack.item(), 0);
                int take = Math.min(stack.method_7947(), class_1799.MAX - s.method_7947());
                s.setCount(s.method_7947() + take);
                stack.method_7934(take);
            }
        }
        return stack.method_7960();
    }

    /** count(Item) over all slots */
    public int method_18861(class_1792 item) {
        int n = 0;
        for (class_1799 s : slots) {
            if (s.method_31574(item)) n += s.method_7947();
        }
        return n;
    }

    /** host: puts a stack into a slot */
    public void setStack(int slot, class_1799 stack) {
        slots[slot] = stack;
    }
}
