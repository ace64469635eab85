// Stand-in for Forge's FMLJavaModLoadingContext: hands a mod its mod bus and takes its configs.
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModContainer;
import net.minecraftforge.fml.config.ModConfig;

public class FMLJavaModLoadingContext {
    private final IEventBus modEventBus;
    private final ModContainer container;

    public FMLJavaModLoadingContext(IEventBus modEventBus, ModContainer container) {
        this.modEventBus = modEventBus;
        this.container = container;
    }

    public IEventBus getModEventBus() {
        return modEventBus;
    }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        // Only attaches it to the container; Forge also tracks it for loading.
        container.addConfig(new ModConfig(type, spec, container.getModId()));
    }
}
