/*
 * Follows a Nightmare Heart claim through HeartChamberManager. A queued claim moves the player
 * into the chamber level, where a floor, an anchor Interaction and a heart item are built around
 * them. Using the anchor starts the sequence that absorbs the heart and then returns the player
 * with it. A second claim during a claim, or a server without the chamber level, gives the heart
 * at once, or drops it when the inventory is full. The player joins at (7.5, -3.5), which is the
 * spot the return must restore.
 */
package com.drabedor.umbralhunt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.drabedor.umbralhunt.gameplay.HeartChamberManager;
import com.drabedor.umbralhunt.registry.ModItems;

import java.util.Collections;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Interaction;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

class HeartChamberTest {
    private final MinecraftServer server = TestHost.server();
    private final ServerPlayer player = TestHost.join(server, GameType.SURVIVAL, 7.5, -3.5);

    /**
     * Counts matching stacks, not items, in the f_35974_ list.
     */
    private long hearts() {
        return player.m_150109_().f_35974_.stream().filter(s -> s.m_150930_(ModItems.NIGHTMARE_HEART.get())).count();
    }

    @Test
    void aClaimRunsFromTheChamberToTheReturnWithTheHeart() {
        // The claim only queues; the move into the chamber happens on the next server tick.
        HeartChamberManager.queueHeartClaim(player);
        TestHost.tick(server, 1);
        ServerLevel chamber = server.m_129880_(HeartChamberManager.HEART_CHAMBER);
        assertSame(chamber, player.m_9236_());
        assertTrue(player.m_20147_());
        assertEquals(64.0, player.m_20186_());
        assertFalse(chamber.m_8055_(player.m_20183_().m_7495_()).m_60795_(), "the chamber floor is built");
        // The anchor and the heart are found within 8 blocks of the player. get(0) throws if
        // either was not built.
        AABB area = player.m_20191_().m_82400_(8.0);
        Interaction anchor = chamber.m_45976_(Interaction.class, area).get(0);
        ItemEntity heart = chamber.m_45976_(ItemEntity.class, area).get(0);

        // Moving the player 3 blocks and ticking shows the chamber holds them at y 64, and the
        // claim keeps waiting while the anchor is unused.
        player.m_6034_(player.m_20185_() + 3, 64, player.m_20189_());
        TestHost.tick(server, 5);
        assertEquals(64.0, player.m_20186_());
        assertTrue(chamber.m_45976_(Interaction.class, area).size() == 1, "held in place, still waiting");

        // Using the anchor starts the sequence, and the anchor is gone one tick later.
        player.m_36157_(anchor, InteractionHand.MAIN_HAND);
        TestHost.tick(server, 1);
        assertTrue(anchor.m_213877_());
        // Counting from the tick that removed the anchor, the heart is still present after 45
        // ticks and must vanish on the 46th.
        TestHost.tick(server, 45);
        assertFalse(heart.m_213877_());
        TestHost.tick(server, 1);
        assertTrue(heart.m_213877_(), "absorbed at tick 46");
        // Absorbed but not yet given: the heart only reaches the inventory on the return.
        assertEquals(0, hearts());
        // 20 more ticks end the sequence. The player must be back in the m_129783_ level at the
        // saved coordinates, holding one heart, with the state tag gone.
        TestHost.tick(server, 20);
        assertSame(server.m_129783_(), player.m_9236_());
        assertEquals(7.5, player.m_20185_());
        assertEquals(-3.5, player.m_20189_());
        assertFalse(player.m_20147_());
        assertEquals(1, hearts());
        assertFalse(player.getPersistentData().m_128441_("umbralhunt:heart_chamber_state"));
    }

    @Test
    void aClaimDuringAClaimGivesTheHeartAtOnce() {
        HeartChamberManager.queueHeartClaim(player);
        TestHost.tick(server, 1);
        // A second claim while the first is still inside the chamber gives the heart on the next
        // tick without moving the player out.
        HeartChamberManager.queueHeartClaim(player);
        TestHost.tick(server, 1);
        assertEquals(1, hearts());
        assertSame(server.m_129880_(HeartChamberManager.HEART_CHAMBER), player.m_9236_());
    }

    @Test
    void withoutTheChamberTheHeartIsGivenAtOnceOrDroppedWhenTheInventoryIsFull() {
        // Taking the chamber level out of the server's level collection leaves the manager nowhere
        // to send the player.
        server.m_129785_().removeIf(level -> level.m_46472_().equals(HeartChamberManager.HEART_CHAMBER));
        HeartChamberManager.queueHeartClaim(player);
        TestHost.tick(server, 1);
        assertEquals(1, hearts());
        assertSame(server.m_129783_(), player.m_9236_());

        // Every inventory slot gets the same riteblade stack, so the heart cannot be added and
        // must be dropped instead.
        Collections.fill(player.m_150109_().f_35974_, new ItemStack(ModItems.UMBRAL_RITEBLADE.get()));
        HeartChamberManager.queueHeartClaim(player);
        TestHost.tick(server, 1);
        // The dropped heart is looked for within 1 block of the player's box.
        assertTrue(server.m_129783_().m_45976_(ItemEntity.class, player.m_20191_().m_82400_(1.0)).stream()
                .anyMatch(item -> item.m_32055_().m_150930_(ModItems.NIGHTMARE_HEART.get())));
    }
}
