// Stand-in for Minecraft's GuiGraphics: records each fill (gradients too), string and blit so a test can read them.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class GuiGraphics {
    private final PoseStack pose = new PoseStack();
    public final List<int[]> fills = new ArrayList<>();
    public final List<Text> strings = new ArrayList<>();
    public final List<Blit> blits = new ArrayList<>();

    public PoseStack m_280168_() {
        return pose;
    }

    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        fills.add(new int[] {x1, y1, x2, y2, color});
    }

    public void m_280024_(int x1, int y1, int x2, int y2, int colorFrom, int colorTo) {
        fills.add(new int[] {x1, y1, x2, y2, colorFrom, colorTo});
    }

    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        strings.add(new Text(text.getString(), x, y, color));
        // The returned end position uses a fixed six units per character and ignores the shadow
        // flag, unlike the game, which measures the text with the font.
        return x + text.getString().length() * 6;
    }

    public void m_280411_(ResourceLocation texture, int x, int y, int width, int height, float u, float v,
                          int uWidth, int vHeight, int textureWidth, int textureHeight) {
        blits.add(new Blit(texture, x, y, width, height, u, v, uWidth, vHeight, textureWidth, textureHeight));
    }

    public record Text(String text, int x, int y, int color) {
    }

    public record Blit(ResourceLocation texture, int x, int y, int width, int height, float u, float v,
                       int uWidth, int vHeight, int textureWidth, int textureHeight) {
    }
}
