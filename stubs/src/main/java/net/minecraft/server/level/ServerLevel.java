// Stand-in for Minecraft's ServerLevel: ticks time, entities and block entity tickers; tells players which mobs
// they see; records particles.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;

public class ServerLevel extends Level implements ServerLevelAccessor {
    private final MinecraftServer server;
    public final List<Note> particles = new ArrayList<>();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false);
        this.server = server;
    }

    @Override
    public MinecraftServer m_7654_() {
        return server;
    }

    @Override
    public ServerLevel m_6018_() {
        return this;
    }

    @Override
    public Difficulty m_46791_() {
        return server.difficulty;
    }

    /**
     * The game returns the world's saved spawn point; here it is the surface height of the column
     * at the origin.
     */
    public BlockPos m_220360_() {
        return m_5452_(null, new BlockPos(0, 0, 0));
    }

    public Entity m_8791_(UUID id) {
        return entities.stream().filter(e -> e.m_20148_().equals(id)).findFirst().orElse(null);
    }

    /** Adds the entity; each player here starts seeing a new entity, and a new player sees those already here. */
    @Override
    public boolean m_7967_(Entity entity) {
        if (entities.contains(entity)) {
            return false;
        }
        super.m_7967_(entity);
        // Unlike the game, visibility ignores distance: every player in the level is paired with
        // every other entity as soon as either is added.
        for (Entity other : List.copyOf(entities)) {
            if (entity instanceof ServerPlayer player && other != entity) {
                other.m_6457_(player);
            } else if (other instanceof ServerPlayer player && other != entity) {
                entity.m_6457_(player);
            }
        }
        return true;
    }

    @Override
    public void removeEntity(Entity entity) {
        if (!entities.contains(entity)) {
            return;
        }
        super.removeEntity(entity);
        for (Entity other : List.copyOf(entities)) {
            if (entity instanceof ServerPlayer player) {
                other.m_6452_(player);
            } else if (other instanceof ServerPlayer player) {
                entity.m_6452_(player);
            }
        }
    }

    /**
     * Records one note and returns count; the game sends the particles to nearby players and
     * returns how many of them received it.
     */
    public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count,
                                                   double dx, double dy, double dz, double speed) {
        particles.add(new Note(particle, x, y, z));
        return count;
    }

    /** One tick: time, then each entity but players (on a copy of the list), then block entity tickers. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void m_8793_() {
        gameTime++;
        dayTime++;
        for (Entity entity : List.copyOf(entities)) {
            if (!entity.m_213877_() && !(entity instanceof ServerPlayer)) {
                entity.m_8119_();
            }
        }
        for (BlockEntity blockEntity : List.copyOf(blockEntities.values())) {
            BlockState state = blockEntity.m_58900_();
            if (state.m_60734_() instanceof EntityBlock block) {
                BlockEntityTicker ticker = block.m_142354_(this, state, blockEntity.m_58903_());
                if (ticker != null) {
                    ticker.m_155252_(this, blockEntity.m_58899_(), state, blockEntity);
                }
            }
        }
    }
}
