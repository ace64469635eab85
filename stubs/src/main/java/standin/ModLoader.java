// Host-only loader of the stand-in (what FML does, plainly): finds each META-INF/mods.toml on the class path,
// constructs the @Mod classes of its root, registers the @Mod.EventBusSubscriber classes, then fires the
// registry events, attribute creation, config loading, common setup and the client's renderer registration.
package standin;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.io.WritingMode;
import com.electronwill.nightconfig.toml.TomlFormat;
import com.electronwill.nightconfig.toml.TomlParser;
import com.electronwill.nightconfig.toml.TomlWriter;

import net.minecraft.core.registries.Registries;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModContainer;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.RegisterEvent;
import org.apache.maven.artifact.versioning.DefaultArtifactVersion;

public final class ModLoader {
    private static final Map<ModContainer, IEventBus> MOD_BUSES = new LinkedHashMap<>();
    private static boolean loaded;
    /** The client's renderer registration, as the mods filled it. */
    public static final EntityRenderersEvent.RegisterRenderers RENDERERS = new EntityRenderersEvent.RegisterRenderers();

    private ModLoader() {
    }

    /** The game folder: the working directory unless the system property standin.gameDir names another. */
    public static Path gameDir() {
        return Path.of(System.getProperty("standin.gameDir", "."));
    }

    public static synchronized void load() {
        if (loaded) {
            return;
        }
        // Set before any work, so a later call returns at once even if this one threw partway.
        loaded = true;
        try {
            for (URL toml : Collections.list(ModLoader.class.getClassLoader().getResources("META-INF/mods.toml"))) {
                // The root is the URL minus META-INF/mods.toml, so
                // jar:file:/m.jar!/META-INF/mods.toml gives jar:file:/m.jar!/, which scan walks
                // for class files.
                URL root = new URL(toml.toString().substring(0, toml.toString().length() - "META-INF/mods.toml".length()));
                Config modsToml;
                try (Reader reader = new InputStreamReader(toml.openStream(), StandardCharsets.UTF_8)) {
                    modsToml = new TomlParser().parse(reader);
                }
                Map<String, String> classFiles = new TreeMap<>();
                DataFiles.scan(root, classFiles, ".*\\.class");
                for (Config mod : modsToml.<List<Config>>get("mods")) {
                    constructMod(mod, classFiles.keySet());
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // Only these six registries get a RegisterEvent, where FML posts one for every registry.
        for (var key : List.of(Registries.f_256840_, Registries.f_256747_, Registries.f_256939_, Registries.f_256913_,
                Registries.f_256922_, Registries.f_279569_)) {
            postToMods(new RegisterEvent(key));
        }
        postToMods(new EntityAttributeCreationEvent());
        loadConfigs(gameDir());
        for (IEventBus bus : MOD_BUSES.values()) {
            FMLCommonSetupEvent setup = new FMLCommonSetupEvent();
            bus.post(setup);
            // Queued setup work runs right after that mod's post, before the next mod's setup is
            // posted.
            setup.getWork().forEach(Runnable::run);
        }
        postToMods(RENDERERS);
    }

    private static void constructMod(Config mod, Iterable<String> classFiles) {
        String modId = mod.get("modId");
        ModContainer container = new ModContainer(modId, mod.getOrElse("displayName", modId),
                new DefaultArtifactVersion(mod.getOrElse("version", "1")));
        ModList.get().add(container);
        IEventBus modBus = new EventBus();
        MOD_BUSES.put(container, modBus);
        List<Class<?>> subscribers = new ArrayList<>();
        for (String file : classFiles) {
            Class<?> type;
            try {
                // A path such as a/b/C.class becomes a.b.C, loaded without initialization, and a
                // class that fails to load is skipped.
                type = Class.forName(file.substring(0, file.length() - 6).replace('/', '.'), false, ModLoader.class.getClassLoader());
            } catch (ClassNotFoundException | LinkageError e) {
                continue;
            }
            Mod annotation = type.getAnnotation(Mod.class);
            if (annotation != null && annotation.value().equals(modId)) {
                instantiate(type, new FMLJavaModLoadingContext(modBus, container));
            }
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            if (subscriber != null && (subscriber.modid().isEmpty() || subscriber.modid().equals(modId))
                    && List.of(subscriber.value()).contains(Dist.CLIENT)) {
                subscribers.add(type);
            }
        }
        for (Class<?> type : subscribers) {
            boolean modBusSubscriber = type.getAnnotation(Mod.EventBusSubscriber.class).bus() == Mod.EventBusSubscriber.Bus.MOD;
            (modBusSubscriber ? modBus : MinecraftForge.EVENT_BUS).register(type);
        }
    }

    private static void instantiate(Class<?> type, FMLJavaModLoadingContext context) {
        try {
            for (Constructor<?> constructor : type.getDeclaredConstructors()) {
                // A constructor taking the loading context is used in place of the no-arg one.
                if (constructor.getParameterCount() == 1 && constructor.getParameterTypes()[0] == FMLJavaModLoadingContext.class) {
                    constructor.newInstance(context);
                    return;
                }
            }
            type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Failed to construct mod " + type.getName(), e);
        }
    }

    private static void postToMods(net.minecraftforge.eventbus.api.Event event) {
        MOD_BUSES.values().forEach(bus -> bus.post(event));
    }

    /** Each registered config from config/<file> under the game folder (written with defaults and comments when
     *  missing), then ModConfigEvent.Loading on its mod's bus. */
    public static void loadConfigs(Path gameDir) {
        MOD_BUSES.forEach((container, bus) -> {
            for (ModConfig config : container.getConfigs()) {
                Path file = gameDir.resolve("config").resolve(config.getFileName());
                try {
                    if (Files.exists(file)) {
                        config.getSpec().acceptConfig(new TomlParser().parse(Files.readString(file)));
                    } else {
                        Files.createDirectories(file.getParent());
                        CommentedConfig defaults = TomlFormat.newConfig();
                        config.getSpec().writeDefaults(defaults);
                        new TomlWriter().write(defaults, file, WritingMode.REPLACE);
                        config.getSpec().acceptConfig(defaults);
                    }
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
                bus.post(new ModConfigEvent.Loading(config));
            }
        });
    }
}
