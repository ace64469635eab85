/*
 * Runs against the packaged build. It reads umbralhunt.mixins.json from the classpath and loads
 * each class listed under "client" with ASM. Each class must carry a Mixin annotation whose
 * targets are exactly the Transition ConfigScreenManager. It then opens the built jar and checks
 * that its manifest points MixinConfigs at the same file.
 */
package com.drabedor.umbralhunt;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;
import java.util.jar.JarFile;

import org.junit.jupiter.api.Test;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;

/** Runs after packaging: the mixin config names a mixin of the Transition manager, and the jar names the config. */
class MixinConfigIT {
    @Test
    void theMixinConfigNamesTheTransitionMixinAndTheJarManifestNamesTheConfig() throws Exception {
        ClassLoader loader = MixinConfigIT.class.getClassLoader();
        // getResourceAsStream returns null for a missing file, which makes the reader constructor
        // throw and fails the test.
        JsonObject config = JsonParser.parseReader(new InputStreamReader(loader.getResourceAsStream("umbralhunt.mixins.json"))).getAsJsonObject();
        // Only the "client" array is checked; other mixin lists in the config are not read.
        for (JsonElement mixin : config.getAsJsonArray("client")) {
            // The package and the mixin name are joined and the dots turned into slashes, e.g.
            // package "a.b" with mixin "C" gives "a/b/C.class".
            String path = (config.get("package").getAsString() + "." + mixin.getAsString()).replace('.', '/') + ".class";
            ClassNode node = new ClassNode();
            try (InputStream in = loader.getResourceAsStream(path)) {
                new ClassReader(in).accept(node, 0);
            }
            // The Mixin annotation is looked up among the invisible (class-retention) annotations.
            // orElseThrow fails the test if it is absent.
            AnnotationNode annotation = node.invisibleAnnotations.stream().filter(a -> a.desc.equals("Lorg/spongepowered/asm/mixin/Mixin;")).findFirst().orElseThrow();
            // ASM keeps annotation values as a flat list of alternating names and values, so the
            // targets value sits right after the "targets" entry.
            assertEquals(List.of("dev.tr7zw.transition.manager.ConfigScreenManager"), annotation.values.get(annotation.values.indexOf("targets") + 1));
        }
        // The path is relative to the working directory, so the jar must already be built there.
        try (JarFile jar = new JarFile("target/umbralhunt-1.0.0.jar")) {
            assertEquals("umbralhunt.mixins.json", jar.getManifest().getMainAttributes().getValue("MixinConfigs"));
        }
    }
}
