/*
 * Checks the Nightmare Stalker on a server built by TestHost: whom it hunts and at what path
 * speed, what its hunt sends the player, where it reappears when far away, what its attacks do,
 * how long it lasts and what it saves. Each test places players and a stalker at height 64, then
 * ticks either the server or the entity and checks the result.
 */
package com.drabedor.umbralhunt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.drabedor.umbralhunt.entity.NightmareStalkerEntity;
import com.drabedor.umbralhunt.registry.ModEntities;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.GameType;
import org.junit.jupiter.api.Test;

class StalkerTest {
    /**
     * JUnit creates a new instance for each test method, so each test gets its own server with no
     * players or stalkers left over from another test.
     */
    private final MinecraftServer server = TestHost.server();

    @Test
    void huntsTheNearestSurvivalPlayerNeverACreativeOne() {
        // The creative player stands closer (5 blocks) than the survival one (25), so a choice
        // made on distance alone would pick the wrong player.
        TestHost.join(server, GameType.CREATIVE, 5, 0);
        ServerPlayer prey = TestHost.join(server, GameType.SURVIVAL, 25, 0);
        NightmareStalkerEntity stalker = TestHost.stalker(server.m_129783_(), 0, 0);
        TestHost.tick(server, 2);
        assertSame(prey, stalker.m_5448_());
        assertTrue(stalker.isHunting());
        assertSame(prey, stalker.m_21573_().getTarget());
        assertEquals(1.36, stalker.m_21573_().getSpeed());
        assertNotNull(prey.m_21124_(MobEffects.f_216964_), "hunt pulse within 28 blocks");

        // Path speed is expected to fall with distance: 1.36 at 25 blocks and 1.08 at 10. At 2
        // blocks, which is under 3.2, no path is made at all.
        prey.m_6034_(10, 64, 0);
        // The current path is dropped before each tick, so the next assertion reads only what that
        // tick chose.
        stalker.m_21573_().m_26573_();
        TestHost.tick(server, 1);
        assertEquals(1.08, stalker.m_21573_().getSpeed());
        prey.m_6034_(2, 64, 0);
        stalker.m_21573_().m_26573_();
        TestHost.tick(server, 1);
        assertNull(stalker.m_21573_().getTarget(), "no new path inside 3.2 blocks");
    }

    @Test
    void horrorReachesTheHuntedPlayer() {
        ServerPlayer prey = TestHost.join(server, GameType.SURVIVAL, 0, 0);
        TestHost.stalker(server.m_129783_(), 10, 0);
        TestHost.tick(server, 1200);
        assertTrue(TestHost.lines(prey, false).stream().filter(l -> l.startsWith("[Umbral Hunt] ")).count() > 3);
        assertFalse(TestHost.lines(prey, true).isEmpty(), "omens on the action bar");
        assertTrue(prey.f_8906_.sent.stream().anyMatch(ClientboundSetTitleTextPacket.class::isInstance), "a jumpscare title");
        assertNotNull(prey.m_21124_(MobEffects.f_19604_));
    }

    @Test
    void watcherAppearsOnGroundAheadOfAFarPlayer() {
        ServerPlayer prey = TestHost.join(server, GameType.SURVIVAL, 0, 0);
        NightmareStalkerEntity stalker = TestHost.stalker(server.m_129783_(), 0, -60);
        // Squared distances are compared, so no root is taken. The stalker starts 60 blocks behind
        // the player, and the loop ends once it is within 44 blocks or after 2000 ticks.
        for (int i = 0; i < 2000 && stalker.m_20280_(prey) > 44 * 44; i++) {
            TestHost.tick(server, 1);
        }
        double distance = Math.sqrt(stalker.m_20280_(prey));
        assertTrue(distance >= 12 && distance <= 28, "appeared " + distance + " blocks away");
        assertTrue(stalker.m_20189_() > 0, "in front of the player, who looks toward +z");
        assertEquals(64.0, stalker.m_20186_(), "on the ground");
    }

    @Test
    void attacksFrightenOnlyWithFearEffectsOnAndNeverKill() {
        ServerPlayer prey = TestHost.join(server, GameType.SURVIVAL, 0, 0);
        NightmareStalkerEntity stalker = TestHost.stalker(server.m_129783_(), 1, 0);
        // The first hit is expected to leave 8.0 health. The second, ten ticks later, is expected
        // to stop at 1.0 instead of killing the player.
        assertTrue(stalker.m_7327_(prey));
        assertEquals(8.0F, prey.m_21223_());
        assertNotNull(prey.m_21124_(MobEffects.f_216964_));
        assertNotNull(prey.m_21124_(MobEffects.f_19613_));
        assertNotNull(prey.m_21124_(MobEffects.f_19597_));
        TestHost.tick(server, 10);
        assertTrue(stalker.m_7327_(prey));
        assertEquals(1.0F, prey.m_21223_(), "capped to leave 1 health");

        // The flag is static and shared by every test in the JVM, hence the finally. A fresh
        // player is used because prey already carries effects.
        UmbralHuntConfig.applyFearEffects = false;
        try {
            ServerPlayer other = TestHost.join(server, GameType.SURVIVAL, 0, 0);
            stalker.m_7327_(other);
            assertTrue(other.m_21221_().isEmpty());
        } finally {
            UmbralHuntConfig.applyFearEffects = true;
        }
    }

    @Test
    void aNormalStalkerVanishesAfter2400Ticks() {
        NightmareStalkerEntity stalker = TestHost.stalker(server.m_129783_(), 0, 0);
        // The entity is ticked directly rather than through the server, so its lifetime is counted
        // exactly: it is still present after 2399 ticks and removed on the 2400th.
        for (int i = 0; i < 2399; i++) {
            stalker.m_8119_();
        }
        assertFalse(stalker.m_213877_());
        stalker.m_8119_();
        assertTrue(stalker.m_213877_());
    }

    @Test
    void cooldownsAndRitualFlagsSurviveSaveAndLoad() {
        TestHost.join(server, GameType.SURVIVAL, 0, 0);
        NightmareStalkerEntity stalker = TestHost.stalker(server.m_129783_(), 10, 0);
        TestHost.tick(server, 30);
        stalker.setRitualBoss(true);
        stalker.m_21153_(150.0F);
        CompoundTag saved = stalker.m_20240_(new CompoundTag());
        assertTrue(saved.m_128451_("WhisperCooldown") > 0);

        NightmareStalkerEntity loaded = ModEntities.NIGHTMARE_STALKER.get().m_20615_(server.m_129783_());
        loaded.m_20258_(saved);
        // Saving the reloaded stalker and comparing the text checks every key and value. The text
        // follows insertion order, so the keys must also be written in the same order.
        assertEquals(saved.toString(), loaded.m_20240_(new CompoundTag()).toString());
        assertTrue(loaded.isRitualBoss());
        assertEquals(150.0F, loaded.m_21223_(), "reloading a boss keeps its health");
    }
}
