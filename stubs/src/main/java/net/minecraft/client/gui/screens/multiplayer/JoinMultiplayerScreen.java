// Stand-in for Minecraft's server list: an empty screen that keeps the screen it was opened from.
package net.minecraft.client.gui.screens.multiplayer;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class JoinMultiplayerScreen extends Screen {
    public final Screen lastScreen;

    public JoinMultiplayerScreen(Screen lastScreen) {
        super(Component.m_237113_("JoinMultiplayerScreen"));
        this.lastScreen = lastScreen;
    }
}
