// Replacement for brigadier (com.mojang.brigadier), written from the mod's and the host's calls.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
