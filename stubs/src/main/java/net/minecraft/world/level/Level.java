// Stand-in for Minecraft's Level: blocks in a map over a flat world, block entities, entities, time, weather,
// and the sounds played (recorded, not played).
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;

public abstract class Level implements BlockGetter {
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("overworld"));
    public final boolean f_46443_;
    private final ResourceKey<Level> dimension;
    protected final Map<BlockPos, BlockState> blocks = new HashMap<>();
    protected final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    public final List<Note> sounds = new ArrayList<>();
    public long gameTime;
    public long dayTime;
    public boolean thundering;

    protected Level(ResourceKey<Level> dimension, boolean clientSide) {
        this.dimension = dimension;
        f_46443_ = clientSide;
    }

    public ResourceKey<Level> m_46472_() {
        return dimension;
    }

    public MinecraftServer m_7654_() {
        return null;
    }

    public long m_46467_() {
        return gameTime;
    }

    /**
     * Day here is dayTime modulo 24000 below 13000 (37000 gives 13000, so night), while Minecraft
     * decides it from sky darkness.
     */
    public boolean m_46461_() {
        return dayTime % 24000L < 13000L;
    }

    public boolean m_46470_() {
        return thundering;
    }

    /**
     * Difficulty, minimum height and build height are fixed here, whereas Minecraft reads them
     * from level data and the dimension type.
     */
    public Difficulty m_46791_() {
        return Difficulty.NORMAL;
    }

    public int m_141937_() {
        return -64;
    }

    public int m_151558_() {
        return 320;
    }

    /** Unset positions are air, except in the overworld at or below y 63, which is stone. */
    @Override
    public BlockState m_8055_(BlockPos pos) {
        BlockState state = blocks.get(pos);
        if (state != null) {
            return state;
        }
        return dimension.equals(f_46428_) && pos.m_123342_() <= 63 ? Blocks.f_50069_.m_49966_() : Blocks.f_50016_.m_49966_();
    }

    /** Sets the state; an entity block's state gets a new block entity, and a replaced one loses its own. */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        // Flags are ignored and the call always returns true, with none of the neighbour updates
        // or client sync Minecraft performs.
        blocks.put(pos, state);
        blockEntities.remove(pos);
        if (state.m_60734_() instanceof EntityBlock entityBlock) {
            BlockEntity blockEntity = entityBlock.m_142194_(pos, state);
            blockEntity.m_142339_(this);
            blockEntities.put(pos, blockEntity);
        }
        return true;
    }

    @Override
    public BlockEntity m_7702_(BlockPos pos) {
        return blockEntities.get(pos);
    }

    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    public LevelChunk m_46745_(BlockPos pos) {
        return new LevelChunk(pos.m_123341_() >> 4, pos.m_123343_() >> 4);
    }

    public boolean m_45527_(BlockPos pos) {
        for (int y = pos.m_123342_(); y < m_151558_(); y++) {
            if (!m_8055_(new BlockPos(pos.m_123341_(), y, pos.m_123343_())).m_60795_()) {
                return false;
            }
        }
        return true;
    }

    /** The first air position above the highest non-air block of the column. */
    public BlockPos m_5452_(Heightmap.Types type, BlockPos pos) {
        // The heightmap type is ignored here, so any non-air block counts for every type, unlike
        // Minecraft.
        for (int y = m_151558_() - 1; y >= m_141937_(); y--) {
            if (!m_8055_(new BlockPos(pos.m_123341_(), y, pos.m_123343_())).m_60795_()) {
                return new BlockPos(pos.m_123341_(), y + 1, pos.m_123343_());
            }
        }
        return new BlockPos(pos.m_123341_(), m_141937_(), pos.m_123343_());
    }

    /**
     * Any non-air block in the box's cells counts as a collision and entities are not checked,
     * unlike Minecraft, which tests collision shapes and collidable entities.
     */
    public boolean m_45756_(Entity entity, AABB box) {
        for (int x = (int) Math.floor(box.f_82288_); x < Math.ceil(box.f_82291_); x++) {
            for (int y = (int) Math.floor(box.f_82289_); y < Math.ceil(box.f_82292_); y++) {
                for (int z = (int) Math.floor(box.f_82290_); z < Math.ceil(box.f_82293_); z++) {
                    if (!m_8055_(new BlockPos(x, y, z)).m_60795_()) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    public List<Entity> getEntities() {
        return entities;
    }

    public List<? extends Player> m_6907_() {
        return entities.stream().filter(Player.class::isInstance).map(Player.class::cast).toList();
    }

    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) {
        return m_6443_(type, box, entity -> true);
    }

    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> predicate) {
        List<T> found = new ArrayList<>();
        for (Entity entity : entities) {
            if (type.isInstance(entity) && !entity.m_213877_() && entity.m_20191_().m_82381_(box) && predicate.test(type.cast(entity))) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }

    public Player m_45946_(TargetingConditions conditions, LivingEntity source) {
        Player nearest = null;
        for (Player player : m_6907_()) {
            if (conditions.m_26885_(source, player) && (nearest == null || source.m_20280_(player) < source.m_20280_(nearest))) {
                nearest = player;
            }
        }
        return nearest;
    }

    public boolean m_7967_(Entity entity) {
        entities.add(entity);
        return true;
    }

    public void removeEntity(Entity entity) {
        entities.remove(entity);
    }

    public void m_5594_(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        m_6263_(except, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, sound, source, volume, pitch);
    }

    /**
     * Sounds are only recorded as notes, not sent to players; the excluded player, source, volume
     * and pitch are dropped.
     */
    public void m_6263_(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(new Note(sound, x, y, z));
    }

    public record Note(Object what, double x, double y, double z) {
    }
}
