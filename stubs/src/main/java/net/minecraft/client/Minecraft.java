// Stand-in for Minecraft's client: a window size, the current screen, options and a running flag (nothing drawn).
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.language.LanguageManager;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;

public class Minecraft {
    private static Minecraft instance;
    public final Font f_91062_ = new Font();
    public final Options f_91066_ = new Options();
    private final LanguageManager languageManager = new LanguageManager();
    public Screen f_91080_;
    public int width = 854;
    public int height = 480;
    public boolean running = true;

    public static Minecraft m_91087_() {
        // In this stub the instance is created on the first call, unlike the game, whose instance
        // exists only once the client itself has been constructed.
        if (instance == null) {
            instance = new Minecraft();
        }
        return instance;
    }

    public void m_91152_(Screen screen) {
        ScreenEvent.Opening event = new ScreenEvent.Opening(f_91080_, screen);
        if (MinecraftForge.EVENT_BUS.post(event)) {
            return;
        }
        f_91080_ = event.getNewScreen();
        if (f_91080_ != null) {
            f_91080_.m_6575_(this, width, height);
        }
    }

    public LanguageManager m_91102_() {
        return languageManager;
    }

    public void m_91395_() {
        running = false;
    }
}
