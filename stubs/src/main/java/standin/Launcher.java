// Host-only launcher of the stand-in: a client with an integrated server. Loads the mods on the class path,
// starts a server, joins one survival player, opens the title screen, runs N ticks (the first argument) at
// night, and prints what the player receives and what spawned.
package standin;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.GameType;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.ModContainer;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.config.ModConfig;

public final class Launcher {
    private Launcher() {
    }

    public static void main(String[] args) {
        // With no argument the run lasts 600 ticks.
        int ticks = args.length > 0 ? Integer.parseInt(args[0]) : 600;
        ModLoader.load();
        for (ModContainer mod : ModList.get().getMods()) {
            System.out.println("Loaded mod " + mod.getModId() + " " + mod.getModInfo().getVersion() + " (" + mod.getModInfo().getDisplayName() + ")");
            for (ModConfig config : mod.getConfigs()) {
                System.out.println("  config " + ModLoader.gameDir().resolve("config").resolve(config.getFileName()).normalize());
                for (ForgeConfigSpec.ConfigValue<?> value : config.getSpec().getValues()) {
                    System.out.println("    " + value.getPath() + " = " + value.get());
                }
            }
        }

        MinecraftServer server = new MinecraftServer();
        for (ServerLevel level : server.m_129785_()) {
            System.out.println("Level " + level.m_46472_().location());
            level.dayTime = 14000L;
        }
        ServerPlayer player = new ServerPlayer(server, server.m_129783_(), new GameProfile(UUID.randomUUID(), "Dev"));
        player.m_143403_(GameType.SURVIVAL);
        server.m_6846_().m_11261_(player);
        System.out.println("Player " + player.m_6302_() + " joined at " + player.m_20183_() + " in survival");

        Minecraft minecraft = Minecraft.m_91087_();
        minecraft.m_91152_(new TitleScreen());
        System.out.println("Title screen: " + minecraft.f_91080_.getClass().getName());
        for (AbstractWidget widget : minecraft.f_91080_.m_6702_()) {
            System.out.println("  button '" + widget.m_6035_().getString() + "' at " + widget.m_252754_() + "," + widget.m_252907_()
                    + " size " + widget.m_5711_() + "x" + widget.m_93694_());
        }

        // Entities present before ticking are seeded here, so only ones that appear later print as
        // spawned.
        Set<Entity> seen = new HashSet<>(server.m_129783_().getEntities());
        Set<MobEffectInstance> effects = new HashSet<>();
        System.out.println("Running " + ticks + " ticks at night");
        for (int tick = 1; tick <= ticks; tick++) {
            server.tickServer();
            for (Packet<?> packet : player.f_8906_.sent) {
                if (!(packet instanceof ClientboundSoundPacket)) {
                    System.out.println("[tick " + tick + "] " + packet);
                }
            }
            // Clearing after printing shows each sent packet once, at the tick it was sent.
            player.f_8906_.sent.clear();
            for (MobEffectInstance effect : player.m_21221_().values()) {
                // add is false for an effect equal to one already recorded, so each effect is
                // printed only when first seen.
                if (effects.add(effect)) {
                    System.out.println("[tick " + tick + "] effect " + effect);
                }
            }
            for (ServerLevel level : server.m_129785_()) {
                for (Entity entity : level.getEntities()) {
                    if (seen.add(entity)) {
                        System.out.println("[tick " + tick + "] spawned " + entity.m_6095_() + " in " + level.m_46472_().location() + " at " + entity.m_20183_());
                    }
                }
            }
        }
        System.out.println("Done: player health " + player.m_21223_() + ", at " + player.m_20183_() + " in " + player.m_9236_().m_46472_().location());
    }
}
