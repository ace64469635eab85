// Stand-in for Minecraft's BlockTags: the beacon base blocks.
package net.minecraft.tags;

import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class BlockTags {
    public static final TagKey<Block> f_13079_ = new TagKey<>(new ResourceLocation("beacon_base_blocks"),
            Set.of(Blocks.f_50075_, Blocks.f_50074_, Blocks.f_50268_, Blocks.f_50090_, Blocks.f_50721_));

    private BlockTags() {
    }
}
