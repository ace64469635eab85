// Stand-in for Minecraft's ChatFormatting: text colours and styles.
package net.minecraft;

public enum ChatFormatting {
    DARK_RED, DARK_GRAY, GRAY, RED, BOLD, ITALIC
}
