/*
 * Makes a netherite-tier sword that deals 22 extra damage to stalkers flagged as ritual bosses.
 * The normal hit resolves first. The bonus hit then resets the target's hurt cooldown so it is not
 * absorbed, and a stinger sound plays. The tooltip has two translated lines.
 */
package com.drabedor.umbralhunt.item;

import com.drabedor.umbralhunt.entity.NightmareStalkerEntity;
import com.drabedor.umbralhunt.registry.ModSounds;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public final class UmbralRitebladeItem extends SwordItem {
    public UmbralRitebladeItem() {
        // The damage modifier is 7 and the speed modifier -2.5F, and the properties give the sword
        // epic rarity.
        super(Tiers.NETHERITE, 7, -2.5F, new Properties().m_41487_(1).m_41497_(Rarity.EPIC).m_41486_());
    }

    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        // The superclass result is computed first and returned unchanged, so the bonus never
        // changes what the hit reports.
        boolean result = super.m_7579_(stack, target, attacker);
        // The bonus needs three things: f_46443_ is false, the target still passes m_6084_ after
        // the normal hit, and the target is a NightmareStalkerEntity with isRitualBoss set. A
        // normal hit that kills the target therefore gets no bonus.
        if (!attacker.m_9236_().f_46443_ && target.m_6084_() && target instanceof NightmareStalkerEntity stalker && stalker.isRitualBoss()) {
            // A player attacker gets a source from m_269075_, and any other attacker gets one from
            // m_269333_, so in both cases the damage is credited to whoever struck.
            DamageSource source = attacker instanceof Player player
                ? attacker.m_269291_().m_269075_(player)
                : attacker.m_269291_().m_269333_(attacker);
            // 22 extra damage on top of the normal hit, past the hurt cooldown that hit set.
            target.f_19802_ = 0;
            target.m_6469_(source, 22.0F);
            // The stinger plays at the target's block position in the PLAYERS category, at volume
            // 0.65 and pitch 0.82, with null as the first argument.
            attacker.m_9236_().m_5594_(null, target.m_20183_(), ModSounds.NIGHTMARE_STALKER_STINGER.get(), SoundSource.PLAYERS, 0.65F, 0.82F);
        }
        return result;
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        // The purpose line in dark red always comes before the damage line in gray.
        tooltip.add(Component.m_237115_("tooltip.umbralhunt.umbral_riteblade.purpose").m_130940_(ChatFormatting.DARK_RED));
        tooltip.add(Component.m_237115_("tooltip.umbralhunt.umbral_riteblade.damage").m_130940_(ChatFormatting.GRAY));
    }
}
