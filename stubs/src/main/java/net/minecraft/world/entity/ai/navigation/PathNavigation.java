// Stand-in for Minecraft's PathNavigation: records where and how fast the mob was sent (no path finding).
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;

public class PathNavigation {
    private Entity target;
    private double speed;

    public boolean m_5624_(Entity target, double speed) {
        this.target = target;
        this.speed = speed;
        return true;
    }

    public void m_26573_() {
        target = null;
        speed = 0.0;
    }

    public Entity getTarget() {
        return target;
    }

    public double getSpeed() {
        return speed;
    }
}
