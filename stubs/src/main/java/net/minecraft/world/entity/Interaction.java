// Stand-in for Minecraft's Interaction entity: a sized hit box that remembers the player who last used it.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Interaction extends Entity implements Targeting {
    private float width = 1.0F;
    private float height = 1.0F;
    private boolean response;
    private Player interacted;

    public Interaction(EntityType<?> type, Level level) {
        super(type, level);
    }

    @Override
    public float m_20205_() {
        return width;
    }

    @Override
    public float m_20206_() {
        return height;
    }

    @Override
    public InteractionResult m_6096_(Player player, InteractionHand hand) {
        interacted = player;
        return response ? InteractionResult.SUCCESS : InteractionResult.CONSUME;
    }

    @Override
    public LivingEntity m_5448_() {
        return interacted;
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128350_("width", width);
        tag.m_128350_("height", height);
        tag.m_128379_("response", response);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        width = tag.m_128457_("width");
        height = tag.m_128457_("height");
        response = tag.m_128471_("response");
    }
}
