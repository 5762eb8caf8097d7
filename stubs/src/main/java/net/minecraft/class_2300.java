// Stand-in for Minecraft's EntitySelector (intermediary name): here only a player's name.
package net.minecraft;

public class class_2300 {
    public final String name;

    public class_2300(String name) {
        this.name = name;
    }
}
