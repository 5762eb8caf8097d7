// Stand-in for Minecraft's OrderedText (intermediary names); the text renderer's wrapped lines implement it.
package net.minecraft;

public interface class_5481 {
}
