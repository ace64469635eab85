// Stand-in for Minecraft's TargetingConditions: range, selector and, as for combat, no creative or spectator players.
package net.minecraft.world.entity.ai.targeting;

import java.util.function.Predicate;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class TargetingConditions {
    private double range = -1.0;
    private boolean checkLineOfSight = true;
    private Predicate<LivingEntity> selector;

    public static TargetingConditions m_148352_() {
        return new TargetingConditions();
    }

    public TargetingConditions m_148355_() {
        checkLineOfSight = false;
        return this;
    }

    public TargetingConditions m_26888_(Predicate<LivingEntity> selector) {
        this.selector = selector;
        return this;
    }

    public TargetingConditions m_26883_(double range) {
        this.range = range;
        return this;
    }

    public boolean m_26885_(LivingEntity attacker, LivingEntity target) {
        if (attacker == target || !target.m_6084_() || target.m_5833_()
                || target instanceof Player p && p.m_7500_()
                || selector != null && !selector.test(target)) {
            return false;
        }
        // The range is a plain distance here; Minecraft scales it by the target's visibility, such
        // as when sneaking or invisible.
        if (attacker != null && range >= 0.0 && attacker.m_20280_(target) > range * range) {
            return false;
        }
        return attacker == null || !checkLineOfSight || attacker.m_142582_(target);
    }
}
