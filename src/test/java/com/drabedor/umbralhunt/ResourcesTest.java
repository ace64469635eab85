/*
 * Checks the mod's resources against its code. One test builds the creative tab and compares its
 * items and their order, including the NBT flag on the ritual egg. The other collects every
 * translation key the mod needs and requires en_us.json to hold each one. Those keys come from
 * item ids, two fixed block and entity keys, and quoted key literals found by scanning the Java
 * sources. It also requires sounds.json to hold every registered sound.
 */
package com.drabedor.umbralhunt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.drabedor.umbralhunt.registry.ModItems;
import com.drabedor.umbralhunt.registry.ModSounds;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.RegistryObject;
import org.junit.jupiter.api.Test;

class ResourcesTest {
    private static JsonObject json(String path) throws IOException {
        // The reader is closed after parsing. A missing resource gives a null stream and fails
        // here.
        try (var reader = new InputStreamReader(ResourcesTest.class.getClassLoader().getResourceAsStream(path))) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    /**
     * Collects the ids of public RegistryObject fields. Creative tabs and block items are left
     * out, so they get no item.* key check.
     */
    private static List<String> ids(Class<?> registry) throws IllegalAccessException {
        List<String> ids = new ArrayList<>();
        for (Field field : registry.getFields()) {
            if (field.get(null) instanceof RegistryObject<?> object && !(object.get() instanceof CreativeModeTab || object.get() instanceof BlockItem)) {
                ids.add(object.getId().toString());
            }
        }
        return ids;
    }

    @Test
    void theCreativeTabListsTheItemsInOrderWithTheRitualEggTagged() {
        TestHost.server();
        CreativeModeTab tab = ModItems.DEEP_HORROR_TAB.get();
        // The tab's contents are built before they are read; without this step the item list below
        // would not be filled.
        tab.m_269498_(new CreativeModeTab.ItemDisplayParameters(false));
        List<Item> expected = List.of(ModItems.UMBRAL_RITEBLADE.get(), ModItems.NIGHTMARE_HEART.get(), ModItems.STALKER_BEACON.get(),
                ModItems.NIGHTMARE_STALKER_SPAWN_EGG.get(), ModItems.RITUAL_STALKER_SPAWN_EGG.get());
        assertEquals(expected, tab.m_261235_().stream().map(ItemStack::m_41720_).toList());
        // The fifth entry is the ritual egg; its EntityTag must carry RitualBoss true.
        assertTrue(tab.m_261235_().get(4).m_41783_().m_128469_("EntityTag").m_128471_("RitualBoss"));
    }

    @Test
    void everyKeyNameAndSoundHasItsEntry() throws IOException, IllegalAccessException {
        TestHost.server();
        JsonObject lang = json("assets/umbralhunt/lang/en_us.json");
        // Block and entity names are added by hand. Each item id becomes "item." plus the id with
        // ':' turned into '.', e.g. "umbralhunt:x" gives "item.umbralhunt.x".
        List<String> keys = new ArrayList<>(List.of("block.umbralhunt.stalker_beacon", "entity.umbralhunt.nightmare_stalker"));
        ids(ModItems.class).forEach(id -> keys.add("item." + id.replace(':', '.')));
        // Matches quoted literals starting with itemGroup, message, tooltip or entity, then
        // ".umbralhunt" and any word characters or dots, e.g. "message.umbralhunt.ritual_resists".
        Pattern literal = Pattern.compile("\"((?:itemGroup|message|tooltip|entity)\\.umbralhunt[\\w.]*)\"");
        // The source tree path is relative, so the test must run from the project root.
        try (Stream<Path> sources = Files.walk(Path.of("src/main/java"))) {
            for (Path source : sources.filter(Files::isRegularFile).toList()) {
                Matcher matcher = literal.matcher(Files.readString(source));
                while (matcher.find()) {
                    keys.add(matcher.group(1));
                }
            }
        }
        // Guards against the scan finding no literals at all, which would let the key check pass
        // with item keys alone.
        assertTrue(keys.size() > 17, "the sources name their keys");
        keys.forEach(key -> assertTrue(lang.has(key), key));
        JsonObject sounds = json("assets/umbralhunt/sounds.json");
        // sounds.json is keyed by path alone, so the namespace and colon are cut from each sound
        // id.
        ids(ModSounds.class).forEach(id -> assertTrue(sounds.has(id.substring(id.indexOf(':') + 1)), id));
    }
}
