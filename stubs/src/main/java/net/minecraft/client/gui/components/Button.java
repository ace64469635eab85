// Stand-in for Minecraft's Button: a widget that runs its OnPress when pressed.
package net.minecraft.client.gui.components;

import java.util.function.Supplier;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public class Button extends AbstractWidget {
    protected static final CreateNarration f_252438_ = Supplier::get;
    private final OnPress onPress;

    protected Button(int x, int y, int width, int height, Component message, OnPress onPress, CreateNarration narration) {
        super(x, y, width, height, message);
        this.onPress = onPress;
    }

    public void m_5691_() {
        onPress.m_93750_(this);
    }

    /**
     * Draws nothing, unlike the game's button, which draws its background and its label.
     */
    @Override
    protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
    }

    public interface OnPress {
        void m_93750_(Button button);
    }

    public interface CreateNarration {
        MutableComponent m_253229_(Supplier<MutableComponent> defaultNarration);
    }
}
