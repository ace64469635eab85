// Stand-in for Minecraft's BossEvent: a boss bar's progress (name, colour and style are not kept).
package net.minecraft.world;

import net.minecraft.network.chat.Component;

public abstract class BossEvent {
    private float progress = 1.0F;

    protected BossEvent(Component name, BossBarColor color, BossBarOverlay overlay) {
    }

    public float m_142717_() {
        return progress;
    }

    public void m_142711_(float progress) {
        this.progress = progress;
    }

    /**
     * The game stores these two flags; here both are dropped and only this is returned.
     */
    public BossEvent m_7003_(boolean darkenScreen) {
        return this;
    }

    public BossEvent m_7006_(boolean playBossMusic) {
        return this;
    }

    public enum BossBarColor {
        PINK, BLUE, RED, GREEN, YELLOW, PURPLE, WHITE
    }

    public enum BossBarOverlay {
        PROGRESS, NOTCHED_6, NOTCHED_10, NOTCHED_12, NOTCHED_20
    }
}
