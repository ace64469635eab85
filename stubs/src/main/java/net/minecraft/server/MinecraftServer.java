// Stand-in for Minecraft's MinecraftServer: levels (the overworld plus one per dimension data file), players,
// difficulty, a task queue, the tick, and a plain natural-spawn step fed by forge:add_spawns biome modifiers.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;
import standin.DataFiles;

/**
 * Unlike the game's server, nothing is loaded from a world save and nothing goes over a network;
 * levels and spawn entries come only from data files read at construction.
 */
public class MinecraftServer {
    /** A natural spawn attempt is made every this many ticks. */
    public static final int SPAWN_INTERVAL = 100;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList();
    private final List<Runnable> tasks = new ArrayList<>();
    private final List<ResourceLocation> naturalSpawns = new ArrayList<>();
    private final RandomSource random = RandomSource.m_216327_();
    public Difficulty difficulty = Difficulty.NORMAL;
    private int tickCount;

    public MinecraftServer() {
        levels.put(Level.f_46428_, new ServerLevel(this, Level.f_46428_));
        // Only dimension files and forge:add_spawns modifiers are used; the biomes a modifier
        // lists are ignored, so every added spawn can happen anywhere in the overworld.
        DataFiles.find("data/[a-z0-9_.-]+/(dimension|forge/biome_modifier)/[a-z0-9/_.-]+\\.json").forEach((path, json) -> {
            String[] parts = path.split("/", 4);
            if (parts[2].equals("dimension")) {
                ResourceKey<Level> key = ResourceKey.m_135785_(Registries.f_256858_,
                        new ResourceLocation(parts[1], parts[3].substring(0, parts[3].length() - 5)));
                levels.put(key, new ServerLevel(this, key));
                return;
            }
            JsonObject modifier = JsonParser.parseString(json).getAsJsonObject();
            if (modifier.get("type").getAsString().equals("forge:add_spawns")) {
                JsonElement spawners = modifier.get("spawners");
                for (JsonElement spawner : spawners.isJsonArray() ? spawners.getAsJsonArray() : List.of(spawners)) {
                    naturalSpawns.add(new ResourceLocation(spawner.getAsJsonObject().get("type").getAsString()));
                }
            }
        });
    }

    public ServerLevel m_129880_(ResourceKey<Level> key) {
        return levels.get(key);
    }

    public ServerLevel m_129783_() {
        return levels.get(Level.f_46428_);
    }

    public Collection<ServerLevel> m_129785_() {
        return levels.values();
    }

    public PlayerList m_6846_() {
        return playerList;
    }

    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** One tick: queued tasks, each level, each player's step, then now and then a natural spawn attempt. */
    public void tickServer() {
        tickCount++;
        List<Runnable> due = List.copyOf(tasks);
        tasks.clear();
        due.forEach(Runnable::run);
        levels.values().forEach(ServerLevel::m_8793_);
        List.copyOf(playerList.m_11314_()).forEach(ServerPlayer::m_9240_);
        // No mob caps, spawn weights or group sizes apply here, and vanilla spawns never happen;
        // only added spawns get one attempt per player.
        if (tickCount % SPAWN_INTERVAL == 0) {
            spawnNaturally();
        }
    }

    /** For each added spawn, one attempt on the overworld surface 24 to 40 blocks from a player, through the
     *  placement predicate registered for the type. */
    public List<Entity> spawnNaturally() {
        List<Entity> spawned = new ArrayList<>();
        ServerLevel overworld = m_129783_();
        for (ResourceLocation id : naturalSpawns) {
            EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(id);
            for (ServerPlayer player : List.copyOf(playerList.m_11314_())) {
                if (type == null || player.m_9236_() != overworld) {
                    continue;
                }
                double angle = random.m_188500_() * Math.PI * 2.0;
                double distance = 24.0 + random.m_188500_() * 16.0;
                BlockPos pos = overworld.m_5452_(SpawnPlacements.m_21765_(type), BlockPos.m_274561_(
                        player.m_20185_() + Math.cos(angle) * distance, 0, player.m_20189_() + Math.sin(angle) * distance));
                if (SpawnPlacements.m_217074_(type, overworld, MobSpawnType.NATURAL, pos, random)) {
                    Entity entity = type.m_20615_(overworld);
                    entity.m_6034_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5);
                    overworld.m_7967_(entity);
                    spawned.add(entity);
                }
            }
        }
        return spawned;
    }
}
