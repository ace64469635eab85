// Stand-in for Minecraft's HurtByTargetGoal: an empty vanilla goal that never starts.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;

public class HurtByTargetGoal extends Goal {
    public HurtByTargetGoal(PathfinderMob mob, Class<?>... ignoreDamageFrom) {
    }

    @Override
    public boolean m_8036_() {
        return false;
    }
}
