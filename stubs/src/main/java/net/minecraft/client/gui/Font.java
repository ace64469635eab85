// Stand-in for Minecraft's Font: only a type (no glyphs are drawn).
package net.minecraft.client.gui;

public class Font {
}
