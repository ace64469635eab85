/*
 * Registers the stalker beacon's block entity type in the "umbralhunt" namespace. The register has
 * to be attached to the mod event bus before its entries reach the game.
 */
package com.drabedor.umbralhunt.registry;

import com.drabedor.umbralhunt.block.entity.StalkerBeaconBlockEntity;

import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModBlockEntities {
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITY_TYPES =
        DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "umbralhunt");

    /**
     * The supplier calls ModBlocks.STALKER_BEACON.get(), so it runs only after the block registry
     * has filled. The type is bound to that single block, and m_58966_ receives null.
     */
    public static final RegistryObject<BlockEntityType<StalkerBeaconBlockEntity>> STALKER_BEACON =
        BLOCK_ENTITY_TYPES.register("stalker_beacon",
            () -> BlockEntityType.Builder.m_155273_(StalkerBeaconBlockEntity::new, ModBlocks.STALKER_BEACON.get()).m_58966_(null));

    private ModBlockEntities() {
    }
}
