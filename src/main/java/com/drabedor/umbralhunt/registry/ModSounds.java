/*
 * Declares the mod's sound events in the "umbralhunt" namespace. Each one comes from a helper that
 * uses the same name string for both the registry entry and the sound's resource location.
 */
package com.drabedor.umbralhunt.registry;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModSounds {
    /**
     * This field must stay above the sound fields. Static fields initialize in textual order, so
     * moving it below them would leave it null when register runs.
     */
    public static final DeferredRegister<SoundEvent> SOUND_EVENTS =
        DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "umbralhunt");

    public static final RegistryObject<SoundEvent> NIGHTMARE_STALKER_AMBIENT = register("nightmare_stalker.ambient");
    public static final RegistryObject<SoundEvent> NIGHTMARE_STALKER_HUNT = register("nightmare_stalker.hunt");
    public static final RegistryObject<SoundEvent> NIGHTMARE_STALKER_ATTACK = register("nightmare_stalker.attack");
    public static final RegistryObject<SoundEvent> NIGHTMARE_STALKER_DEATH = register("nightmare_stalker.death");
    public static final RegistryObject<SoundEvent> NIGHTMARE_STALKER_SCREAM = register("nightmare_stalker.scream");
    public static final RegistryObject<SoundEvent> NIGHTMARE_STALKER_STINGER = register("nightmare_stalker.stinger");
    public static final RegistryObject<SoundEvent> NIGHTMARE_STALKER_WHISPER = register("nightmare_stalker.whisper");
    public static final RegistryObject<SoundEvent> NIGHTMARE_STALKER_HEARTBEAT = register("nightmare_stalker.heartbeat");
    public static final RegistryObject<SoundEvent> NIGHTMARE_STALKER_PRESENCE = register("nightmare_stalker.presence");
    /**
     * Unlike the others, this name has no "nightmare_stalker." prefix, so its id is
     * umbralhunt:jumpscare.
     */
    public static final RegistryObject<SoundEvent> JUMPSCARE = register("jumpscare");

    private ModSounds() {
    }

    private static RegistryObject<SoundEvent> register(String name) {
        // The location is built once, outside the supplier. For example,
        // "nightmare_stalker.ambient" becomes umbralhunt:nightmare_stalker.ambient, and that same
        // string is the registry name.
        ResourceLocation location = new ResourceLocation("umbralhunt", name);
        return SOUND_EVENTS.register(name, () -> SoundEvent.m_262824_(location));
    }
}
