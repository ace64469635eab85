// Stand-in for Minecraft's options screen: an empty screen that keeps the screen it was opened from.
package net.minecraft.client.gui.screens;

import net.minecraft.client.Options;
import net.minecraft.network.chat.Component;

public class OptionsScreen extends Screen {
    public final Screen lastScreen;

    public OptionsScreen(Screen lastScreen, Options options) {
        super(Component.m_237113_("OptionsScreen"));
        this.lastScreen = lastScreen;
    }
}
