// Stand-in for Minecraft's LevelChunk: a chunk's coordinates (blocks live in the level).
package net.minecraft.world.level.chunk;

public record LevelChunk(int x, int z) {
}
