/*
 * Marks spawn eggs so that the stalkers they spawn count as ritual bosses. A boolean is written
 * into the egg's "EntityTag" compound in two places: on each stack the default-stack override
 * returns, and on the held stack before the superclass handles a use. The entity reads that flag
 * when it spawns. The tooltip is a single dark red translated line.
 */
package com.drabedor.umbralhunt.item;

import com.drabedor.umbralhunt.entity.NightmareStalkerEntity;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.ForgeSpawnEggItem;

public final class RitualStalkerSpawnEggItem extends ForgeSpawnEggItem {
    public RitualStalkerSpawnEggItem(Supplier<? extends EntityType<? extends Mob>> type, int backgroundColor, int highlightColor, Properties properties) {
        super(type, backgroundColor, highlightColor, properties);
    }

    @Override
    public ItemStack m_7968_() {
        // The superclass stack is tagged before it is returned, so the ritual egg that ModItems
        // puts in the creative tab already carries the boss flag.
        ItemStack stack = super.m_7968_();
        markAsRitualBoss(stack);
        return stack;
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        // The tag goes onto the context's stack before the superclass runs, so an untagged copy of
        // this egg still spawns a boss.
        markAsRitualBoss(context.m_43722_());
        return super.m_6225_(context);
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        // Super is not called, so this method adds exactly one tooltip line.
        tooltip.add(Component.m_237115_("tooltip.umbralhunt.ritual_stalker_spawn_egg").m_130940_(ChatFormatting.DARK_RED));
    }

    // The spawned entity picks this flag up from the egg's entity tag.
    private static void markAsRitualBoss(ItemStack stack) {
        // This only ever writes true, so tagging the same stack again changes nothing.
        stack.m_41698_("EntityTag").m_128379_(NightmareStalkerEntity.RITUAL_BOSS_TAG, true);
    }
}
