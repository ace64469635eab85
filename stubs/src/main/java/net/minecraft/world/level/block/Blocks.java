// Stand-in for Minecraft's Blocks: the blocks the mod and the flat stand-in world use.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour.Properties;

/**
 * These blocks keep only strength and light and none is registered, unlike Minecraft's, which also
 * carry sound, colour and other properties.
 */
public final class Blocks {
    public static final Block f_50016_ = new Block(Properties.m_284310_());
    public static final Block f_50069_ = new Block(Properties.m_284310_().m_60913_(1.5F, 6.0F));
    public static final Block f_50273_ = new Block(Properties.m_284310_().m_60913_(3.0F, 3.0F).m_60953_(state -> 15));
    public static final Block f_50075_ = new Block(Properties.m_284310_().m_60913_(5.0F, 6.0F));
    public static final Block f_50074_ = new Block(Properties.m_284310_().m_60913_(3.0F, 6.0F));
    public static final Block f_50268_ = new Block(Properties.m_284310_().m_60913_(5.0F, 6.0F));
    public static final Block f_50090_ = new Block(Properties.m_284310_().m_60913_(5.0F, 6.0F));
    public static final Block f_50721_ = new Block(Properties.m_284310_().m_60913_(50.0F, 1200.0F));
    public static final Block f_152498_ = new Block(Properties.m_284310_());
    public static final Block f_220855_ = new Block(Properties.m_284310_());
    public static final Block f_220863_ = new Block(Properties.m_284310_());
    public static final Block f_50505_ = new Block(Properties.m_284310_());

    private Blocks() {
    }
}
