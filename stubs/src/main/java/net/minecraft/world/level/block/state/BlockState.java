// Stand-in for Minecraft's BlockState: a block (no properties).
package net.minecraft.world.level.block.state;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public record BlockState(Block block) {
    public Block m_60734_() {
        return block;
    }

    public boolean m_60795_() {
        // Unlike Minecraft, cave and void air aren't air here.
        return block == Blocks.f_50016_;
    }

    public boolean m_204336_(TagKey<Block> tag) {
        return tag.members().contains(block);
    }
}
