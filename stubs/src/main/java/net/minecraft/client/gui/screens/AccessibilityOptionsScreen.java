// Stand-in for Minecraft's accessibility options: an empty screen that keeps the screen it was opened from.
package net.minecraft.client.gui.screens;

import net.minecraft.client.Options;
import net.minecraft.network.chat.Component;

public class AccessibilityOptionsScreen extends Screen {
    public final Screen lastScreen;

    public AccessibilityOptionsScreen(Screen lastScreen, Options options) {
        super(Component.m_237113_("AccessibilityOptionsScreen"));
        this.lastScreen = lastScreen;
    }
}
