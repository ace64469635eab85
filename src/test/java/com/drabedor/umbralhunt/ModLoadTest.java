/*
 * Boots the mod through TestHost and checks that the loader lists it. It then checks that every
 * public RegistryObject field in the five registry classes resolves, 19 in all. Finally it checks
 * the plain stalker's m_21233_ value and its spawn placement type.
 */
package com.drabedor.umbralhunt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.drabedor.umbralhunt.registry.ModBlockEntities;
import com.drabedor.umbralhunt.registry.ModBlocks;
import com.drabedor.umbralhunt.registry.ModEntities;
import com.drabedor.umbralhunt.registry.ModItems;
import com.drabedor.umbralhunt.registry.ModSounds;

import java.lang.reflect.Field;

import net.minecraft.world.entity.SpawnPlacements;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.RegistryObject;
import org.junit.jupiter.api.Test;

class ModLoadTest {
    @Test
    void theLoaderLoadsTheModAndEveryRegistryObjectResolves() throws IllegalAccessException {
        // Starting the server is what loads the mod; nothing else here triggers it.
        TestHost.server();
        assertTrue(ModList.get().isLoaded(UmbralHuntMod.MODID));
        int resolved = 0;
        for (Class<?> registry : new Class<?>[] {ModItems.class, ModBlocks.class, ModEntities.class, ModBlockEntities.class, ModSounds.class}) {
            // getFields returns only public fields, and get(null) reads them as statics.
            for (Field field : registry.getFields()) {
                // The pattern match skips fields that are not registry objects and gives the id
                // used as the failure message.
                if (field.get(null) instanceof RegistryObject<?> object) {
                    assertTrue(object.isPresent(), object.getId().toString());
                    resolved++;
                }
            }
        }
        // Adding or removing a public registry entry in any of the five classes changes this
        // count.
        assertEquals(19, resolved);
        // 74 is the m_21233_ value of a stalker made without the ritual flag.
        assertEquals(74.0F, TestHost.stalker(TestHost.server().m_129783_(), 0, 0).m_21233_());
        assertEquals(SpawnPlacements.Type.ON_GROUND, SpawnPlacements.m_21752_(ModEntities.NIGHTMARE_STALKER.get()));
    }
}
