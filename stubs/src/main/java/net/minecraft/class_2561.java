// Stand-in for Minecraft's Text (intermediary names): literal, translatable, with fallback, empty.
package net.minecraft;

import com.mojang.brigadier.Message;

public interface class_2561 extends Message, class_5348 {

    static class_5250 method_43471(String key) {
        return new class_5250(null, key, null, new Object[0]);
    }

    static class_5250 method_43469(String key, Object... args) {
        return new class_5250(null, key, null, args);
    }

    static class_5250 method_48322(String key, String fallback, Object... args) {
        return new class_5250(null, key, fallback, args);
    }

    static class_5250 method_43470(String string) {
        return new class_5250(string, null, null, new Object[0]);
    }

    static class_5250 method_43473() {
        return method_43470("");
    }

    /** copy */
    class_5250 method_27661();

    /** Resolved in the current client's language (en_us where there is none). */
    @Override
    String getString();
}
