// Stand-in for Minecraft's language list: an empty screen that keeps the screen it was opened from.
package net.minecraft.client.gui.screens;

import net.minecraft.client.Options;
import net.minecraft.client.resources.language.LanguageManager;
import net.minecraft.network.chat.Component;

public class LanguageSelectScreen extends Screen {
    public final Screen lastScreen;

    public LanguageSelectScreen(Screen lastScreen, Options options, LanguageManager languageManager) {
        super(Component.m_237113_("LanguageSelectScreen"));
        this.lastScreen = lastScreen;
    }
}
