/*
 * Checks the Stalker Beacon block entity on a two-layer pyramid. A complete base gives the active
 * state, a 30-block effect radius and three effects for players inside it. A gap in the first
 * layer or a block above turns it inactive. The block's use action reports the state as a message
 * key with the radius. The state also survives a save and load and is sent in the update packet
 * and update tag.
 */
package com.drabedor.umbralhunt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.drabedor.umbralhunt.block.entity.StalkerBeaconBlockEntity;
import com.drabedor.umbralhunt.registry.ModBlocks;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

class StalkerBeaconTest {
    private static final BlockPos BEACON = new BlockPos(0, 100, 0);
    private final MinecraftServer server = TestHost.server();
    private final ServerLevel level = server.m_129783_();

    /** The beacon on a two-layer pyramid: 3x3 iron, then 5x5 gold. */
    private StalkerBeaconBlockEntity beaconOnPyramid() {
        // Layer n is a (2n+1) by (2n+1) square n blocks below the beacon: 3x3 at y 99, then 5x5 at
        // y 98.
        for (int layer = 1; layer <= 2; layer++) {
            for (int x = -layer; x <= layer; x++) {
                for (int z = -layer; z <= layer; z++) {
                    level.m_7731_(BEACON.m_7918_(x, -layer, z), (layer == 1 ? Blocks.f_50075_ : Blocks.f_50074_).m_49966_(), 3);
                }
            }
        }
        // The beacon is placed after its base, so its block entity exists when it is fetched next.
        level.m_7731_(BEACON, ModBlocks.STALKER_BEACON.get().m_49966_(), 3);
        return (StalkerBeaconBlockEntity) level.m_7702_(BEACON);
    }

    private List<String> use(ServerPlayer player) {
        // The hit result is passed as null, and the lines recorded for the player are returned for
        // comparison.
        ModBlocks.STALKER_BEACON.get().m_6227_(level.m_8055_(BEACON), level, BEACON, player, InteractionHand.MAIN_HAND, null);
        return TestHost.lines(player, true);
    }

    @Test
    void aTwoLayerPyramidGivesEffectsWithinThirtyBlocks() {
        StalkerBeaconBlockEntity beacon = beaconOnPyramid();
        ServerPlayer near = TestHost.join(server, GameType.SURVIVAL, 20, 0);
        // Both players are moved to y 100, level with the beacon, so they are 20 and 45 blocks
        // away along x.
        near.m_6034_(20, 100, 0);
        ServerPlayer far = TestHost.join(server, GameType.SURVIVAL, 45, 0);
        far.m_6034_(45, 100, 0);
        TestHost.tick(server, 80);
        assertTrue(beacon.isActive());
        // Two layers give a radius of 30, so the player at 20 gets all three effects and the
        // player at 45 gets none.
        assertEquals(30, beacon.getEffectRadius());
        assertNotNull(near.m_21124_(MobEffects.f_19611_));
        assertNotNull(near.m_21124_(MobEffects.f_19596_));
        assertNotNull(near.m_21124_(MobEffects.f_19606_));
        assertTrue(far.m_21221_().isEmpty());
        // Recorded lines show the key with its arguments in brackets, here the radius 30.
        assertEquals(List.of("message.umbralhunt.stalker_beacon.active[30]"), use(near));
    }

    @Test
    void aGapInLayerOneOrABlockAboveMakesItInactive() {
        StalkerBeaconBlockEntity beacon = beaconOnPyramid();
        ServerPlayer player = TestHost.join(server, GameType.SURVIVAL, 2, 0);
        // Clearing one corner of the 3x3 layer is enough to turn the beacon inactive, and it then
        // reports radius 0.
        level.m_7731_(BEACON.m_7918_(1, -1, 1), Blocks.f_50016_.m_49966_(), 3);
        TestHost.tick(server, 20);
        assertFalse(beacon.isActive());
        assertEquals(List.of("message.umbralhunt.stalker_beacon.inactive[0]"), use(player));

        // Refilling the corner with a different block brings it back to active, so that block also
        // counts for layer 1.
        level.m_7731_(BEACON.m_7918_(1, -1, 1), Blocks.f_50090_.m_49966_(), 3);
        TestHost.tick(server, 20);
        assertTrue(beacon.isActive());
        // A block 5 above the beacon turns it inactive, so the column above it must be clear.
        level.m_7731_(BEACON.m_7918_(0, 5, 0), Blocks.f_50069_.m_49966_(), 3);
        TestHost.tick(server, 20);
        assertFalse(beacon.isActive());
    }

    @Test
    void stateSurvivesSaveAndLoadAndGoesToTheClient() {
        StalkerBeaconBlockEntity beacon = beaconOnPyramid();
        TestHost.tick(server, 20);
        // A fresh block entity loaded from the saved tag must come back active with radius 30.
        CompoundTag saved = beacon.m_187482_();
        StalkerBeaconBlockEntity loaded = new StalkerBeaconBlockEntity(BEACON, level.m_8055_(BEACON));
        loaded.m_142466_(saved);
        assertTrue(loaded.isActive());
        assertEquals(30, loaded.getEffectRadius());
        // The update packet must carry PyramidLevels 2, and the update tag the Active flag.
        assertEquals(2, ((ClientboundBlockEntityDataPacket) beacon.m_58483_()).tag().m_128451_("PyramidLevels"));
        assertTrue(beacon.m_5995_().m_128471_("Active"));
    }
}
