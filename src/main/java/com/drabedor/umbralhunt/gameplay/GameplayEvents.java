package com.drabedor.umbralhunt.gameplay;

import com.drabedor.umbralhunt.entity.NightmareStalkerEntity;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Damage from a Nightmare Stalker that is not a ritual boss is capped so that it
 * leaves the player with at least one point of health and never kills on its own.
 */
public final class GameplayEvents {
    private static final float NORMAL_STALKER_MINIMUM_HEALTH = 1.0F;

    @SubscribeEvent
    public void onLivingDamage(LivingDamageEvent event) {
        // Only the server-side copy of the player is capped.
        if (!(event.getEntity() instanceof Player player) || player.m_9236_().f_46443_) {
            return;
        }
        // Ritual bosses and any other damage source deal full damage.
        if (!(event.getSource().m_7639_() instanceof NightmareStalkerEntity stalker) || stalker.isRitualBoss()) {
            return;
        }

        // Never negative. At 5 health a 12-point hit becomes 4, and at 1 health or below it
        // becomes 0.
        float maximumDamage = Math.max(0.0F, player.m_21223_() - NORMAL_STALKER_MINIMUM_HEALTH);
        event.setAmount(Math.min(event.getAmount(), maximumDamage));
    }
}
