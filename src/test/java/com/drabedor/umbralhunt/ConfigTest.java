/*
 * Checks how the mod's common config file reaches the static fields of UmbralHuntConfig. Valid
 * values are copied in, and a wrong type or a value out of range falls back to its default. A
 * missing file yields the defaults and is written out with them.
 */
package com.drabedor.umbralhunt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.ModLoader;

class ConfigTest {
    @Test
    void theConfigFileReachesTheCachedFieldsAndAMissingFileGivesTheDefaults(@TempDir Path gameDir, @TempDir Path emptyDir) throws IOException {
        // Called only for its effect: the mod must be loaded before ModLoader.loadConfigs reads
        // any file.
        TestHost.server();
        Files.createDirectories(gameDir.resolve("config"));
        Files.writeString(gameDir.resolve("config/umbralhunt-common.toml"),
                "huntRange = 100.0\napplyFearEffects = false\nnightOnlySpawns = \"yes\"\n");
        ModLoader.loadConfigs(gameDir);
        assertEquals(100.0, UmbralHuntConfig.huntRange);
        assertFalse(UmbralHuntConfig.applyFearEffects);
        assertTrue(UmbralHuntConfig.nightOnlySpawns, "a value of the wrong type takes its default");

        // The file is replaced with one key whose value is out of range, so only huntRange is
        // checked afterwards.
        Files.writeString(gameDir.resolve("config/umbralhunt-common.toml"), "huntRange = 500.0\n");
        ModLoader.loadConfigs(gameDir);
        assertEquals(72.0, UmbralHuntConfig.huntRange, "a value out of range takes its default");

        // emptyDir has no config folder, so loading must fall back to the defaults and create the
        // file.
        ModLoader.loadConfigs(emptyDir);
        assertEquals(72.0, UmbralHuntConfig.huntRange);
        assertTrue(UmbralHuntConfig.applyFearEffects && UmbralHuntConfig.naturalStalkerSpawns && UmbralHuntConfig.nightOnlySpawns);
        assertTrue(Files.readString(emptyDir.resolve("config/umbralhunt-common.toml")).contains("huntRange = 72.0"));
    }
}
