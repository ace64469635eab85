package com.drabedor.umbralhunt.item;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;

/**
 * The ritual boss's reward: granted at the end of the Heart Chamber cutscene, or dropped when no
 * player is credited with the kill.
 */
public final class NightmareHeartItem extends Item {
    public NightmareHeartItem() {
        super(new Properties().m_41487_(1).m_41497_(Rarity.EPIC).m_41486_());
    }
}
