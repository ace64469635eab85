/*
 * Stores a beacon's active flag and its pyramid size, and recomputes both once per second on the
 * server. A pyramid is counted as complete square layers of blocks from a block tag beneath the
 * beacon. The beacon is active when at least one layer exists and the block above can see the sky.
 * State changes are saved, marked dirty and pushed to clients through the update tag. Every 80
 * game ticks, an active beacon applies three status effects to non-spectator players inside a box
 * sized by the layer count.
 */
package com.drabedor.umbralhunt.block.entity;

import com.drabedor.umbralhunt.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.extensions.IForgeBlockEntity;

public final class StalkerBeaconBlockEntity extends BlockEntity {
    /**
     * Because 80 is a multiple of the 20-tick gate in serverTick, every fourth check refreshes the
     * effects. The 220-tick duration outlasts that interval, so the effects never lapse between
     * refreshes.
     */
    private static final int EFFECT_REFRESH_TICKS = 80;
    private static final int EFFECT_DURATION_TICKS = 220;

    private boolean active;
    private int pyramidLevels;

    public StalkerBeaconBlockEntity(final BlockPos pos, final BlockState state) {
        super(ModBlockEntities.STALKER_BEACON.get(), pos, state);
    }

    public static void serverTick(final Level level, final BlockPos pos, final BlockState state, final StalkerBeaconBlockEntity beacon) {
        if (level.m_46467_() % 20L != 0L) {
            return;
        }

        final int levels = findPyramidLevels(level, pos);
        // Sky access is tested on the block directly above the beacon, not on the beacon itself.
        final boolean active = levels > 0 && level.m_45527_(pos.m_7494_());
        beacon.updateState(level, state, active, levels);

        if (active && level.m_46467_() % EFFECT_REFRESH_TICKS == 0L) {
            applyEffects(level, pos, levels);
        }
    }

    /**
     * Layer n lies n blocks below and is a (2n+1)-by-(2n+1) square, checked up to 4 layers. The
     * scan stops at the first incomplete layer or below the minimum build height. For example,
     * complete layers 1 and 2 with a gap in layer 3 give 2.
     */
    private static int findPyramidLevels(final Level level, final BlockPos pos) {
        int validLevels = 0;

        for (int layer = 1; layer <= 4; ++layer) {
            final int y = pos.m_123342_() - layer;
            if (y < level.m_141937_()) {
                break;
            }

            boolean validLayer = true;
            // The inner break leaves only the z loop. The validLayer test in this loop's condition
            // ends the x loop.
            for (int x = -layer; x <= layer && validLayer; ++x) {
                for (int z = -layer; z <= layer; ++z) {
                    final BlockPos layerPos = new BlockPos(pos.m_123341_() + x, y, pos.m_123343_() + z);
                    if (!level.m_8055_(layerPos).m_204336_(BlockTags.f_13079_)) {
                        validLayer = false;
                        break;
                    }
                }
            }

            if (!validLayer) {
                break;
            }

            validLevels = layer;
        }

        return validLevels;
    }

    private static void applyEffects(final Level level, final BlockPos pos, final int levels) {
        // With 1 layer the radius is 20 and the amplifier is 0. With 4 layers the radius is 50 and
        // the amplifier is 1.
        final int radius = 10 + levels * 10;
        final int amplifier = levels >= 4 ? 1 : 0;
        // Inflating expands equally on every axis, so the area is a cube around the block, not a
        // sphere.
        final AABB area = new AABB(pos).m_82400_(radius);

        for (final Player player : level.m_6443_(Player.class, area, candidate -> !candidate.m_5833_())) {
            // Each instance is ambient, hides particles and shows its icon. Only the last two
            // effects scale with the amplifier.
            player.m_7292_(new MobEffectInstance(MobEffects.f_19611_, EFFECT_DURATION_TICKS, 0, true, false, true));
            player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, EFFECT_DURATION_TICKS, amplifier, true, false, true));
            player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, EFFECT_DURATION_TICKS, amplifier, true, false, true));
        }
    }

    private void updateState(final Level level, final BlockState state, final boolean active, final int levels) {
        // The early return avoids marking the chunk dirty and resending the block every second
        // when nothing changed.
        if (this.active == active && pyramidLevels == levels) {
            return;
        }

        this.active = active;
        pyramidLevels = levels;
        m_6596_();
        // Flag 2 sends the update to clients, which triggers the update packet below so the client
        // copy of active and pyramidLevels matches the server.
        level.m_7260_(f_58858_, state, state, 2);
    }

    public boolean isActive() {
        return active;
    }

    public int getEffectRadius() {
        // Uses the same formula as applyEffects, so the two must be kept in step.
        return active ? 10 + pyramidLevels * 10 : 0;
    }

    @Override
    public void m_142466_(final CompoundTag tag) {
        super.m_142466_(tag);
        active = tag.m_128471_("Active");
        pyramidLevels = tag.m_128451_("PyramidLevels");
    }

    @Override
    protected void m_183515_(final CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128379_("Active", active);
        tag.m_128405_("PyramidLevels", pyramidLevels);
    }

    @Override
    public CompoundTag m_5995_() {
        final CompoundTag tag = new CompoundTag();
        // Reuses the save logic, so the client receives the same Active and PyramidLevels keys
        // that load reads.
        m_183515_(tag);
        return tag;
    }

    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override
    public AABB getRenderBoundingBox() {
        // The infinite bounds keep the renderer from culling the beacon by box.
        return IForgeBlockEntity.INFINITE_EXTENT_AABB;
    }
}
