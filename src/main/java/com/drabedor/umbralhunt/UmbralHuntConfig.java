/*
 * Defines four common config options and copies their current values into public static fields
 * whenever a mod config event arrives on the mod bus. Other code reads the plain fields rather
 * than the spec values. Those fields hold Java defaults (false and 0.0) until the first event has
 * run.
 */
package com.drabedor.umbralhunt;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.config.ModConfigEvent;

@Mod.EventBusSubscriber(modid = UmbralHuntMod.MODID, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class UmbralHuntConfig {
    /**
     * All values must be defined on this builder before SPEC is built below, so a new option has
     * to be declared above the build call.
     */
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();
    private static final ForgeConfigSpec.BooleanValue NATURAL_STALKER_SPAWNS = BUILDER
            .comment("Allow the Nightmare Stalker to spawn naturally through the biome modifier.")
            .define("naturalStalkerSpawns", true);
    private static final ForgeConfigSpec.DoubleValue HUNT_RANGE = BUILDER
            .comment("Maximum range in blocks at which the Nightmare Stalker can lock onto a survival player.")
            .defineInRange("huntRange", 72.0D, 16.0D, 160.0D);
    private static final ForgeConfigSpec.BooleanValue APPLY_FEAR_EFFECTS = BUILDER
            .comment("Apply Darkness and brief Weakness when the Nightmare Stalker lands an attack.")
            .define("applyFearEffects", true);
    private static final ForgeConfigSpec.BooleanValue NIGHT_ONLY_SPAWNS = BUILDER
            .comment("Restrict natural spawns to night or thunderstorms.")
            .define("nightOnlySpawns", true);

    public static final ForgeConfigSpec SPEC = BUILDER.build();

    public static boolean naturalStalkerSpawns;
    public static double huntRange;
    public static boolean applyFearEffects;
    public static boolean nightOnlySpawns;

    private UmbralHuntConfig() {
    }

    @SubscribeEvent
    static void onLoad(final ModConfigEvent event) {
        naturalStalkerSpawns = NATURAL_STALKER_SPAWNS.get();
        huntRange = HUNT_RANGE.get();
        applyFearEffects = APPLY_FEAR_EFFECTS.get();
        nightOnlySpawns = NIGHT_ONLY_SPAWNS.get();
    }
}
