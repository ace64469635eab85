/*
 * Holds the deferred block register for the "umbralhunt" namespace, which currently contains only
 * the stalker beacon block.
 */
package com.drabedor.umbralhunt.registry;

import com.drabedor.umbralhunt.block.StalkerBeaconBlock;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModBlocks {
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "umbralhunt");

    /**
     * The properties are copied from Blocks.f_50273_ and then changed with m_60913_(4.0F,
     * 1200.0F). The m_60953_ lambda returns 15 for every block state.
     */
    public static final RegistryObject<Block> STALKER_BEACON = BLOCKS.register("stalker_beacon",
        () -> new StalkerBeaconBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50273_)
            .m_60913_(4.0F, 1200.0F)
            .m_60953_(state -> 15)));

    private ModBlocks() {
    }
}
