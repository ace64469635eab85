/*
 * Gives every test the same setup. The mod is loaded by a static block before any helper can run,
 * and each helper returns the object it builds so tests can place, tick and inspect it.
 */
package com.drabedor.umbralhunt;

import com.drabedor.umbralhunt.entity.NightmareStalkerEntity;
import com.drabedor.umbralhunt.registry.ModEntities;
import com.mojang.authlib.GameProfile;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameType;
import standin.ModLoader;

/** Loads the mod once (configs in a temporary game folder) and builds servers, players and stalkers. */
public final class TestHost {
    static {
        try {
            // The property is set before ModLoader.load() below runs. A fresh, empty folder for
            // each JVM keeps config files from earlier runs out of the way.
            System.setProperty("standin.gameDir", Files.createTempDirectory("umbralhunt").toString());
        } catch (IOException e) {
            // A static initializer cannot throw a checked exception, so the failure is wrapped.
            // The class then fails to initialize, and every test that uses it errors.
            throw new UncheckedIOException(e);
        }
        ModLoader.load();
    }

    private TestHost() {
    }

    /** A server whose levels stand at noon, so the natural-spawn step stays out of the way. */
    public static MinecraftServer server() {
        MinecraftServer server = new MinecraftServer();
        server.m_129785_().forEach(level -> level.dayTime = 6000L);
        return server;
    }

    public static ServerPlayer join(MinecraftServer server, GameType mode, double x, double z) {
        // Every player is named Hunted and given a random UUID, so players in one test differ only
        // by id.
        ServerPlayer player = new ServerPlayer(server, server.m_129783_(), new GameProfile(UUID.randomUUID(), "Hunted"));
        player.m_143403_(mode);
        player.m_6034_(x, 64.0, z);
        server.m_6846_().m_11261_(player);
        return player;
    }

    public static NightmareStalkerEntity stalker(ServerLevel level, double x, double z) {
        NightmareStalkerEntity stalker = ModEntities.NIGHTMARE_STALKER.get().m_20615_(level);
        stalker.m_6034_(x, 64.0, z);
        level.m_7967_(stalker);
        return stalker;
    }

    /** The text of the chat lines (or action-bar lines) the player was sent. */
    public static List<String> lines(ServerPlayer player, boolean actionBar) {
        // Only system chat packets pass this filter. Overlay true selects action-bar lines and
        // false selects chat lines, so titles and all other packets are dropped.
        return player.f_8906_.sent.stream().filter(p -> p instanceof ClientboundSystemChatPacket c && c.overlay() == actionBar)
                .map(p -> ((ClientboundSystemChatPacket) p).content().getString()).toList();
    }

    public static void tick(MinecraftServer server, int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tickServer();
        }
    }
}
