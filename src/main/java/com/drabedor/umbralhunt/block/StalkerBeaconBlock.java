/*
 * Provides the placeable beacon block that delegates its state and ticking to
 * StalkerBeaconBlockEntity. Ticking happens only on the server through the entity's static
 * serverTick. On use, the server reads the entity's active flag and radius and shows a coloured
 * action bar message. The item tooltip adds two fixed translated lines.
 */
package com.drabedor.umbralhunt.block;

import com.drabedor.umbralhunt.block.entity.StalkerBeaconBlockEntity;
import com.drabedor.umbralhunt.registry.ModBlockEntities;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

public final class StalkerBeaconBlock extends BaseEntityBlock {
    public StalkerBeaconBlock(final BlockBehaviour.Properties properties) {
        super(properties);
    }

    /**
     * BaseEntityBlock defaults to an invisible render shape, so without this override the block
     * would not draw its model.
     */
    @Override
    public RenderShape m_7514_(final BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public BlockEntity m_142194_(final BlockPos pos, final BlockState state) {
        return new StalkerBeaconBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(final Level level, final BlockState state, final BlockEntityType<T> type) {
        // Returning no ticker on the client means the pyramid scan and the effects run only on the
        // server.
        if (level.f_46443_) {
            return null;
        }
        // The helper returns a ticker only when the requested type matches the registered beacon
        // type, and null otherwise.
        return m_152132_(type, ModBlockEntities.STALKER_BEACON.get(), StalkerBeaconBlockEntity::serverTick);
    }

    @Override
    public InteractionResult m_6227_(final BlockState state, final Level level, final BlockPos pos,
                                     final Player player, final InteractionHand hand, final BlockHitResult hit) {
        // The pattern match skips the message when the position holds no beacon block entity.
        if (!level.f_46443_ && level.m_7702_(pos) instanceof StalkerBeaconBlockEntity beacon) {
            final String key = beacon.isActive()
                    ? "message.umbralhunt.stalker_beacon.active"
                    : "message.umbralhunt.stalker_beacon.inactive";

            // The radius is passed as a format argument. It is 0 while inactive. The true flag
            // shows the text on the action bar instead of in chat.
            player.m_5661_(Component.m_237110_(key, beacon.getEffectRadius())
                    .m_130940_(beacon.isActive() ? ChatFormatting.DARK_RED : ChatFormatting.GRAY), true);
        }

        // Reports success on the client and consume on the server, so both sides treat the click
        // as handled.
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Override
    public void m_5871_(final ItemStack stack, @Nullable final BlockGetter level, final List<Component> tooltip, final TooltipFlag flag) {
        // The tooltip ignores the stack and flag and always adds the same two lines.
        tooltip.add(Component.m_237115_("tooltip.umbralhunt.stalker_beacon.effects").m_130940_(ChatFormatting.DARK_RED));
        tooltip.add(Component.m_237115_("tooltip.umbralhunt.stalker_beacon.requirement").m_130940_(ChatFormatting.GRAY));
    }
}
