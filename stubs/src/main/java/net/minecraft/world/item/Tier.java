// Stand-in for Minecraft's Tier: only the attack damage bonus.
package net.minecraft.world.item;

public interface Tier {
    float m_6631_();
}
