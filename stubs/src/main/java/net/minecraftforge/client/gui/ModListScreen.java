// Stand-in for Forge's mod list: an empty screen that keeps the screen it was opened from.
package net.minecraftforge.client.gui;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ModListScreen extends Screen {
    public final Screen lastScreen;

    public ModListScreen(Screen lastScreen) {
        super(Component.m_237113_("ModListScreen"));
        this.lastScreen = lastScreen;
    }
}
