// Stand-in for Minecraft's Item (intermediary name): an item is only its identity here.
package net.minecraft;

public class class_1792 implements class_1935 {
}
