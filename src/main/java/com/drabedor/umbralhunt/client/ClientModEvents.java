/*
 * Registers the mod's client visuals through two Forge event buses. The outer class listens on the
 * mod bus, where the renderer registration event is posted during loading. It binds the stalker
 * entity and the beacon block entity to their renderer factories. The nested class listens on the
 * game bus, which every screen opening passes through, and swaps the title screen for the mod's
 * own. Dist.CLIENT keeps both subscribers off a dedicated server.
 */
package com.drabedor.umbralhunt.client;

import com.drabedor.umbralhunt.UmbralHuntMod;
import com.drabedor.umbralhunt.registry.ModBlockEntities;
import com.drabedor.umbralhunt.registry.ModEntities;

import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Client-only registration: the stalker and beacon renderers on the mod bus, and the title screen
 * swap on the game bus.
 */
@Mod.EventBusSubscriber(modid = UmbralHuntMod.MODID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ClientModEvents {
    private ClientModEvents() {
    }

    @SubscribeEvent
    static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // Constructor references are passed as factories, so each renderer is built later from the
        // context the game supplies. The .get() calls need the entity and block entity types to be
        // registered already.
        event.registerEntityRenderer(ModEntities.NIGHTMARE_STALKER.get(), NightmareStalkerRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.STALKER_BEACON.get(), StalkerBeaconRenderer::new);
    }

    /**
     * No bus is named, so this nested class subscribes to the default game bus, which is where
     * ScreenEvent.Opening is posted.
     */
    @Mod.EventBusSubscriber(modid = UmbralHuntMod.MODID, value = Dist.CLIENT)
    public static final class GameBus {
        private GameBus() {
        }

        @SubscribeEvent
        static void replaceTitleScreen(ScreenEvent.Opening event) {
            // instanceof is false for null, so an event whose new screen is null passes through
            // untouched. Subclasses of TitleScreen are replaced as well.
            if (event.getNewScreen() instanceof TitleScreen) {
                event.setNewScreen(new UmbralTitleScreen());
            }
        }
    }
}
