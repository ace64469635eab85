/*
 * Checks when the Nightmare Stalker may spawn naturally. One test lets the server's natural
 * spawning run at night with one survival player present and expects a single stalker at a set
 * distance from them. The other test asks the registered placement predicate directly. It changes
 * one condition at a time (time of day, thunder, difficulty and the naturalStalkerSpawns config
 * flag) and checks each answer. The flag is static and shared, so it is put back in a finally
 * block.
 */
package com.drabedor.umbralhunt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.drabedor.umbralhunt.entity.NightmareStalkerEntity;
import com.drabedor.umbralhunt.registry.ModEntities;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.level.GameType;
import org.junit.jupiter.api.Test;

class SpawnRulesTest {
    private final MinecraftServer server = TestHost.server();
    private final ServerLevel level = server.m_129783_();

    private boolean allowed() {
        // Asks the stalker's registered placement predicate about a natural spawn at (0, 64, 0),
        // with the random source from RandomSource.m_216327_().
        return SpawnPlacements.m_217074_(ModEntities.NIGHTMARE_STALKER.get(), level, MobSpawnType.NATURAL, new BlockPos(0, 64, 0), RandomSource.m_216327_());
    }

    @Test
    void theBiomeModifierSpawnsAStalkerNearAPlayerAtNight() {
        ServerPlayer player = TestHost.join(server, GameType.SURVIVAL, 0, 0);
        level.dayTime = 14000L;
        // Exactly one entity must be spawned.
        List<Entity> spawned = server.spawnNaturally();
        assertEquals(1, spawned.size());
        // The square root of m_20280_ is checked against 23 to 41 inclusive, and the value is
        // printed on failure.
        double distance = Math.sqrt(spawned.get(0).m_20280_(player));
        assertTrue(spawned.get(0) instanceof NightmareStalkerEntity && distance >= 23 && distance <= 41, "at " + distance);
    }

    @Test
    void theRegisteredPlacementGatesNaturalSpawns() {
        level.dayTime = 14000L;
        assertTrue(allowed(), "night");
        level.dayTime = 6000L;
        assertFalse(allowed(), "day");
        // Thunder is turned on while the time is still 6000, so this shows thunder overrides the
        // daytime refusal.
        level.thundering = true;
        assertTrue(allowed(), "day with thunder");
        // Peaceful refuses even with thunder still on.
        server.difficulty = Difficulty.PEACEFUL;
        assertFalse(allowed(), "peaceful");
        server.difficulty = Difficulty.NORMAL;
        UmbralHuntConfig.naturalStalkerSpawns = false;
        // The finally block puts the shared static flag back even when the assertion fails, so
        // later tests see spawns enabled.
        try {
            assertFalse(allowed(), "natural spawns off");
        } finally {
            UmbralHuntConfig.naturalStalkerSpawns = true;
        }
    }
}
