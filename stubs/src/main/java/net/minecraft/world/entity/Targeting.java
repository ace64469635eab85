// Stand-in for Minecraft's Targeting: something that has a living target.
package net.minecraft.world.entity;

public interface Targeting {
    LivingEntity m_5448_();
}
