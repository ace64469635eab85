// Stand-in for Minecraft's Player: profile, inventory, game mode, attack and interaction.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;

@SuppressWarnings("unchecked")
public abstract class Player extends LivingEntity {
    public final InventoryMenu f_36095_ = new InventoryMenu();
    private final Inventory inventory = new Inventory();
    private final GameProfile gameProfile;
    protected GameType gameMode = GameType.SURVIVAL;

    protected Player(Level level, BlockPos pos, float yRot, GameProfile gameProfile) {
        super((EntityType<? extends LivingEntity>) EntityType.f_20532_, level);
        this.gameProfile = gameProfile;
        m_6034_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5);
        m_146922_(yRot);
    }

    @Override
    public java.util.UUID m_20148_() {
        return gameProfile.getId();
    }

    /**
     * Fixed at standing height; Minecraft lowers it when crouching or swimming.
     */
    @Override
    public float m_20192_() {
        return 1.62F;
    }

    public Inventory m_150109_() {
        return inventory;
    }

    public GameProfile m_36316_() {
        return gameProfile;
    }

    public boolean m_7500_() {
        return gameMode == GameType.CREATIVE;
    }

    @Override
    public boolean m_5833_() {
        return gameMode == GameType.SPECTATOR;
    }

    @Override
    public String m_6302_() {
        return gameProfile.getName();
    }

    public void m_5661_(Component message, boolean actionBar) {
    }

    public void m_6330_(SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    public InteractionResult m_36157_(Entity entity, InteractionHand hand) {
        return entity.m_6096_(this, hand);
    }

    /** Hits target with 1 plus the held sword's damage, then lets the held item react to the hit. */
    public void m_5706_(Entity target) {
        // Minecraft instead reads the attack damage attribute, scales it by the attack cooldown
        // and adds critical and enchantment bonuses, and Forge posts AttackEntityEvent first.
        ItemStack held = m_21205_();
        float damage = 1.0F + (held.m_41720_() instanceof SwordItem sword ? sword.m_43299_() : 0.0F);
        m_21011_(InteractionHand.MAIN_HAND, false);
        if (target.m_6469_(m_269291_().m_269075_(this), damage) && target instanceof LivingEntity living && !held.m_41619_()) {
            held.m_41720_().m_7579_(held, living, this);
        }
    }
}
