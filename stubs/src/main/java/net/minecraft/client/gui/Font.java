// Stand-in for Minecraft's Font: a fixed 8-pixel line height (no glyphs are drawn).
package net.minecraft.client.gui;

public class Font {
    public final int f_92710_ = 9;
}
