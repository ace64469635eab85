/*
 * Registers the stalker entity type and supplies its attributes. The type comes from a deferred
 * register. The attribute event handler then pairs that type with the supplier built from
 * NightmareStalkerEntity.createAttributes.
 */
package com.drabedor.umbralhunt.registry;

import com.drabedor.umbralhunt.entity.NightmareStalkerEntity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModEntities {
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
        DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "umbralhunt");

    /**
     * The builder gets the MONSTER category, arguments 1.6F and 5.2F, 12 and 2, and the id string
     * "nightmare_stalker", which matches the registry name.
     */
    public static final RegistryObject<EntityType<NightmareStalkerEntity>> NIGHTMARE_STALKER =
        ENTITY_TYPES.register("nightmare_stalker",
            () -> EntityType.Builder.m_20704_(NightmareStalkerEntity::new, MobCategory.MONSTER)
                .m_20699_(1.6F, 5.2F)
                .m_20702_(12)
                .m_20717_(2)
                .m_20712_("nightmare_stalker"));

    private ModEntities() {
    }

    /**
     * The handler calls NIGHTMARE_STALKER.get(), so it must only run after entity types are
     * registered, as the Forge attribute event does. Leaving it unsubscribed means the type gets
     * no attributes.
     */
    public static void registerAttributes(EntityAttributeCreationEvent event) {
        event.put(NIGHTMARE_STALKER.get(), NightmareStalkerEntity.createAttributes().m_22265_());
    }
}
