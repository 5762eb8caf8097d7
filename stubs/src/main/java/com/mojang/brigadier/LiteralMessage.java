// Replacement for brigadier (com.mojang.brigadier), written from the mod's and the host's calls.
package com.mojang.brigadier;

// A plain string message, used for the dispatcher's own errors.
public class LiteralMessage implements Message {
    private final String string;

    public LiteralMessage(String string) {
        this.string = string;
    }

    @Override
    public String getString() {
        return string;
    }
}
