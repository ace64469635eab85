/*
 * Checks the ritual boss variant of the stalker. Spawn eggs are used on a block to spawn either a
 * boss or a normal stalker. The tests check the boss's stats, its boss bar and that it never ages
 * out. They check which hits can hurt it and by how much. They also check what its death leads to:
 * a queued heart claim when a player gets the kill, and a dropped heart when no one does. The
 * private boss bar field is read by reflection through readField.
 */
package com.drabedor.umbralhunt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.drabedor.umbralhunt.entity.NightmareStalkerEntity;
import com.drabedor.umbralhunt.registry.ModItems;
import com.drabedor.umbralhunt.registry.ModSounds;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class RitualBossTest {
    private final MinecraftServer server = TestHost.server();
    private final ServerLevel level = server.m_129783_();
    private final ServerPlayer player = TestHost.join(server, GameType.SURVIVAL, 0, 0);

    /**
     * The egg is used on the top face of the block at (x, 63, 3), so exactly one stalker must
     * appear in the one-block box at (x, 64, 3). The assertion fails if none or several spawn
     * there.
     */
    private NightmareStalkerEntity useEgg(Item egg, int x) {
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(egg));
        egg.m_6225_(new UseOnContext(player, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.f_82478_, Direction.UP, new BlockPos(x, 63, 3), false)));
        List<NightmareStalkerEntity> spawned = level.m_45976_(NightmareStalkerEntity.class, new net.minecraft.world.phys.AABB(new BlockPos(x, 64, 3)));
        assertEquals(1, spawned.size());
        return spawned.get(0);
    }

    @Test
    void theRitualEggMakesABossWithItsBarAndThePlainEggANormalStalker() {
        NightmareStalkerEntity boss = useEgg(ModItems.RITUAL_STALKER_SPAWN_EGG.get(), 3);
        assertTrue(boss.isRitualBoss());
        assertEquals(220.0F, boss.m_21233_());
        assertEquals(14.0, boss.m_21051_(Attributes.f_22284_).m_22135_());
        assertTrue(boss.m_21532_());
        assertFalse(boss.m_6785_(100.0));
        // Health is read after one tick and must then equal the full 220.
        TestHost.tick(server, 1);
        assertEquals(220.0F, boss.m_21223_());
        // At 110 of 220 health, the boss bar must read 0.5 even after 2500 ticks, so the boss
        // neither despawns nor regains health in that time.
        boss.m_21153_(110.0F);
        TestHost.tick(server, 2500);
        assertFalse(boss.m_213877_(), "the boss never ages out");
        // The field is read by name, so renaming ritualBossEvent breaks this test.
        var bar = (net.minecraft.server.level.ServerBossEvent) readField(boss, "ritualBossEvent");
        assertTrue(bar.m_8324_().contains(player));
        assertEquals(0.5F, bar.m_142717_());

        // The plain egg is used at x 6, so its search box cannot catch the boss at x 3.
        NightmareStalkerEntity normal = useEgg(ModItems.NIGHTMARE_STALKER_SPAWN_EGG.get(), 6);
        assertFalse(normal.isRitualBoss());
        assertEquals(74.0F, normal.m_21233_());
    }

    @Test
    void onlyTheRitebladeOrACreativePlayerHurtsTheBoss() {
        NightmareStalkerEntity boss = useEgg(ModItems.RITUAL_STALKER_SPAWN_EGG.get(), 3);
        TestHost.tick(server, 1);
        // An empty-handed survival hit does no damage and must record exactly the resist message
        // key for the player.
        player.m_5706_(boss);
        assertEquals(220.0F, boss.m_21223_());
        assertEquals(List.of("message.umbralhunt.ritual_resists"), TestHost.lines(player, true));

        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.UMBRAL_RITEBLADE.get()));
        player.m_5706_(boss);
        // A riteblade hit deals 12 plus a 22 bonus, 220 - 34 = 186, and plays the stinger sound.
        assertEquals(220.0F - 12.0F - 22.0F, boss.m_21223_());
        assertTrue(level.sounds.stream().anyMatch(s -> s.what() == ModSounds.NIGHTMARE_STALKER_STINGER.get()));

        TestHost.tick(server, 10);
        ServerPlayer creative = TestHost.join(server, GameType.CREATIVE, 0, 0);
        creative.m_5706_(boss);
        // A creative player's hit lowers health by exactly 1, to 185.
        assertEquals(220.0F - 12.0F - 22.0F - 1.0F, boss.m_21223_());

        NightmareStalkerEntity normal = TestHost.stalker(level, 9, 9);
        player.m_5706_(normal);
        // The same riteblade deals only 12 to a plain stalker, 74 - 12 = 62.
        assertEquals(74.0F - 12.0F, normal.m_21223_(), "no bonus against a normal stalker");
    }

    @Test
    void aPlayerKillQueuesAClaimAndAnUncreditedDeathDropsAHeart() {
        NightmareStalkerEntity boss = useEgg(ModItems.RITUAL_STALKER_SPAWN_EGG.get(), 3);
        TestHost.tick(server, 1);
        // At 5 health, one riteblade hit kills the boss.
        boss.m_21153_(5.0F);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.UMBRAL_RITEBLADE.get()));
        player.m_5706_(boss);
        assertTrue(boss.m_213877_());
        // The claim is only recorded on the next tick, not during the killing hit.
        assertFalse(player.getPersistentData().m_128441_("umbralhunt:heart_chamber_state"));
        TestHost.tick(server, 1);
        assertTrue(player.getPersistentData().m_128441_("umbralhunt:heart_chamber_state"));

        NightmareStalkerEntity second = TestHost.stalker(level, 20, 20);
        second.setRitualBoss(true);
        // An uncredited death from 1000 damage must drop a heart within 1 block of the boss's box
        // instead of queuing a claim.
        second.m_6469_(second.m_269291_().m_269264_(), 1000.0F);
        assertTrue(level.m_45976_(ItemEntity.class, second.m_20191_().m_82400_(1.0)).stream()
                .anyMatch(item -> item.m_32055_().m_150930_(ModItems.NIGHTMARE_HEART.get())));
    }

    /**
     * getDeclaredField looks only at the runtime class itself, not its superclasses. Any
     * reflection failure becomes an IllegalStateException.
     */
    private static Object readField(Object target, String name) {
        try {
            var field = target.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(target);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
