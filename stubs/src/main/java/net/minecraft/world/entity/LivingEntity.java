// Stand-in for Minecraft's LivingEntity: attributes, health, effects, hands, hurt and death.
package net.minecraft.world.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDamageEvent;

public abstract class LivingEntity extends Entity {
    public boolean f_20911_;
    private final Map<Attribute, AttributeInstance> attributes;
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private float health;
    private ItemStack mainHand = ItemStack.f_41583_;
    private ItemStack offHand = ItemStack.f_41583_;
    private Player lastHurtByPlayer;
    private float lastHurt;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        attributes = DefaultAttributes.m_22297_(type).createInstances();
        health = m_21233_();
    }

    public static AttributeSupplier.Builder m_21183_() {
        return AttributeSupplier.m_22244_().m_22266_(Attributes.f_22276_).m_22266_(Attributes.f_22279_).m_22266_(Attributes.f_22284_);
    }

    public AttributeInstance m_21051_(Attribute attribute) {
        return attributes.get(attribute);
    }

    public float m_21223_() {
        return health;
    }

    public float m_21233_() {
        return (float) attributes.get(Attributes.f_22276_).m_22135_();
    }

    public void m_21153_(float health) {
        this.health = Math.max(0.0F, Math.min(health, m_21233_()));
    }

    @Override
    public boolean m_6084_() {
        return super.m_6084_() && health > 0.0F;
    }

    /**
     * A new effect replaces any effect of the same kind outright; Minecraft merges it with the one
     * already active and may reject effects the entity cannot have.
     */
    public boolean m_7292_(MobEffectInstance effect) {
        effects.put(effect.m_19544_(), effect);
        return true;
    }

    public MobEffectInstance m_21124_(MobEffect effect) {
        return effects.get(effect);
    }

    public Map<MobEffect, MobEffectInstance> m_21221_() {
        return effects;
    }

    public ItemStack m_21120_(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? mainHand : offHand;
    }

    public void m_21008_(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) {
            mainHand = stack;
        } else {
            offHand = stack;
        }
    }

    public ItemStack m_21205_() {
        return mainHand;
    }

    public void m_21011_(InteractionHand hand, boolean sendToSwingingEntity) {
        f_20911_ = true;
    }

    public LivingEntity m_21232_() {
        return lastHurtByPlayer;
    }

    /** Plain line of sight: both in the same level (no block ray cast). */
    public boolean m_142582_(Entity other) {
        return other.m_9236_() == m_9236_();
    }

    public net.minecraft.util.RandomSource m_217043_() {
        return f_19796_;
    }

    public boolean m_7327_(Entity target) {
        return false;
    }

    /** Within 10 ticks of a hit only the excess over it lands; posts LivingDamageEvent, applies its amount, and at 0 health dies. */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        boolean creativeSource = source.m_7639_() instanceof Player p && p.m_7500_();
        if (!m_6084_() || m_20147_() && !creativeSource) {
            return false;
        }
        boolean cooling = f_19802_ > 10;
        if (cooling && amount <= lastHurt) {
            return false;
        }
        float dealt = cooling ? amount - lastHurt : amount;
        lastHurt = amount;
        f_19802_ = cooling ? f_19802_ : 20;
        if (source.m_7639_() instanceof Player player) {
            lastHurtByPlayer = player;
        }
        LivingDamageEvent event = new LivingDamageEvent(this, source, dealt);
        if (MinecraftForge.EVENT_BUS.post(event)) {
            return false;
        }
        m_21153_(health - event.getAmount());
        if (health <= 0.0F) {
            m_6667_(source);
        }
        return true;
    }

    /**
     * The entity is removed at once and loot drops without looting; Minecraft with Forge posts
     * LivingDeathEvent first and keeps the body for a death animation before removal.
     */
    public void m_6667_(DamageSource source) {
        m_7472_(source, 0, true);
        m_146870_();
    }

    protected void m_7472_(DamageSource source, int lootingLevel, boolean recentlyHit) {
    }

    public MobType m_6336_() {
        return MobType.f_21640_;
    }

    protected SoundEvent m_7975_(DamageSource source) {
        return null;
    }

    protected SoundEvent m_5592_() {
        return null;
    }

    /** Plain save: attribute base values and health. */
    @Override
    protected void m_7380_(CompoundTag tag) {
        CompoundTag saved = new CompoundTag();
        attributes.forEach((attribute, instance) -> saved.m_128347_(attribute.name(), instance.m_22135_()));
        tag.m_128365_("Attributes", saved);
        tag.m_128350_("Health", health);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        CompoundTag saved = tag.m_128469_("Attributes");
        attributes.forEach((attribute, instance) -> {
            if (saved.m_128441_(attribute.name())) {
                instance.m_22100_(saved.m_128459_(attribute.name()));
            }
        });
        if (tag.m_128441_("Health")) {
            m_21153_(tag.m_128457_("Health"));
        }
    }
}
