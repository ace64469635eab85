/*
 * Registers the mod's items and the creative tab that shows them. Both spawn eggs point at the
 * same stalker type and differ only in colors and in the ritual tag the ritual egg adds. Block
 * items and the tab look up other registry objects lazily, so the block, entity and item
 * registries must fill before these suppliers run.
 */
package com.drabedor.umbralhunt.registry;

import com.drabedor.umbralhunt.item.NightmareHeartItem;
import com.drabedor.umbralhunt.item.RitualStalkerSpawnEggItem;
import com.drabedor.umbralhunt.item.UmbralRitebladeItem;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModItems {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "umbralhunt");
    /**
     * Creative tabs use the vanilla registry key f_279569_ instead of a ForgeRegistries entry.
     */
    public static final DeferredRegister<CreativeModeTab> CREATIVE_TABS =
        DeferredRegister.create(Registries.f_279569_, "umbralhunt");

    public static final RegistryObject<Item> NIGHTMARE_STALKER_SPAWN_EGG = ITEMS.register("nightmare_stalker_spawn_egg",
        () -> new ForgeSpawnEggItem(ModEntities.NIGHTMARE_STALKER, 0x0B0B10, 0xB41B2D, new Item.Properties()));

    /**
     * This egg shares ModEntities.NIGHTMARE_STALKER with the plain egg. The stalker it spawns
     * becomes a boss only through the tag RitualStalkerSpawnEggItem writes.
     */
    public static final RegistryObject<Item> RITUAL_STALKER_SPAWN_EGG = ITEMS.register("ritual_stalker_spawn_egg",
        () -> new RitualStalkerSpawnEggItem(ModEntities.NIGHTMARE_STALKER, 0x050507, 0x7F1019, new Item.Properties()));

    public static final RegistryObject<Item> UMBRAL_RITEBLADE = ITEMS.register("umbral_riteblade",
        UmbralRitebladeItem::new);

    public static final RegistryObject<Item> NIGHTMARE_HEART = ITEMS.register("nightmare_heart",
        NightmareHeartItem::new);

    /**
     * ModBlocks.STALKER_BEACON.get() runs inside the supplier, so the block must already be
     * registered. The item keeps the block's registry name and has epic rarity.
     */
    public static final RegistryObject<Item> STALKER_BEACON = ITEMS.register("stalker_beacon",
        () -> new BlockItem(ModBlocks.STALKER_BEACON.get(),
            new Item.Properties().m_41497_(Rarity.EPIC).m_41486_()));

    public static final RegistryObject<CreativeModeTab> DEEP_HORROR_TAB = CREATIVE_TABS.register("deep_horror",
        () -> CreativeModeTab.builder()
            .m_257941_(Component.m_237115_("itemGroup.umbralhunt"))
            .m_257737_(() -> NIGHTMARE_STALKER_SPAWN_EGG.get().m_7968_())
            .m_257501_((parameters, output) -> {
                // Entries show in this order. The ritual egg is added last through m_7968_ as a
                // stack, so the tab copy carries the boss tag.
                output.m_246326_(UMBRAL_RITEBLADE.get());
                output.m_246326_(NIGHTMARE_HEART.get());
                output.m_246326_(STALKER_BEACON.get());
                output.m_246326_(NIGHTMARE_STALKER_SPAWN_EGG.get());
                output.m_246342_(RITUAL_STALKER_SPAWN_EGG.get().m_7968_());
            })
            .m_257652_());

    private ModItems() {
    }
}
