/*
 * Serves as the mod entry point. The constructor attaches the deferred registers to the mod event
 * bus and adds listeners for common setup and entity attributes. It registers the gameplay and
 * heart chamber handlers on the Forge game bus and registers the common config spec. After
 * registration, common setup installs the spawn placement rule for the Nightmare Stalker entity.
 */
package com.drabedor.umbralhunt;

import com.drabedor.umbralhunt.entity.NightmareStalkerEntity;
import com.drabedor.umbralhunt.gameplay.GameplayEvents;
import com.drabedor.umbralhunt.gameplay.HeartChamberManager;
import com.drabedor.umbralhunt.registry.ModBlockEntities;
import com.drabedor.umbralhunt.registry.ModBlocks;
import com.drabedor.umbralhunt.registry.ModEntities;
import com.drabedor.umbralhunt.registry.ModItems;
import com.drabedor.umbralhunt.registry.ModSounds;
import com.mojang.logging.LogUtils;

import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

@Mod(UmbralHuntMod.MODID)
public class UmbralHuntMod {
    public static final String MODID = "umbralhunt";
    public static final Logger LOGGER = LogUtils.getLogger();
    public UmbralHuntMod(FMLJavaModLoadingContext context) {
        IEventBus modEventBus = context.getModEventBus();

        // Deferred registers have to be attached in the constructor so that they take part in
        // registry events before those events fire.
        ModEntities.ENTITY_TYPES.register(modEventBus);
        ModBlocks.BLOCKS.register(modEventBus);
        ModBlockEntities.BLOCK_ENTITY_TYPES.register(modEventBus);
        ModItems.ITEMS.register(modEventBus);
        ModItems.CREATIVE_TABS.register(modEventBus);
        ModSounds.SOUND_EVENTS.register(modEventBus);

        modEventBus.addListener(this::commonSetup);
        modEventBus.addListener(ModEntities::registerAttributes);

        MinecraftForge.EVENT_BUS.register(this);
        MinecraftForge.EVENT_BUS.register(new GameplayEvents());
        MinecraftForge.EVENT_BUS.register(new HeartChamberManager());
        // Registering as COMMON is what routes load and reload events to UmbralHuntConfig.onLoad.
        context.registerConfig(ModConfig.Type.COMMON, UmbralHuntConfig.SPEC);
    }

    private void commonSetup(final FMLCommonSetupEvent event) {
        // enqueueWork runs this on the main thread after parallel setup. The rule has the stalker
        // spawn on the ground, placed against the heightmap that ignores leaves, and passes
        // through NightmareStalkerEntity.canSpawn.
        event.enqueueWork(() -> SpawnPlacements.m_21754_(
                ModEntities.NIGHTMARE_STALKER.get(),
                SpawnPlacements.Type.ON_GROUND,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                NightmareStalkerEntity::canSpawn
        ));
    }
}
