// Stand-in for Minecraft's ServerLevelAccessor: what a spawn rule may ask of the level.
package net.minecraft.world.level;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Difficulty;

public interface ServerLevelAccessor extends BlockGetter {
    ServerLevel m_6018_();

    Difficulty m_46791_();
}
