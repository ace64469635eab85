/*
 * Defines a hostile GeckoLib-animated monster that follows players and plays scripted scares, and
 * that can be switched into a stronger ritual boss mode. On the server, each update counts down a
 * set of shared cooldown fields, and while the monster has a living ServerPlayer target and is not
 * in ritual mode, tickHorrorBehavior fires at most one of its teleport or scare branches. Those
 * branches set pursuitDelay and watcherTicks, and StalkPlayerGoal reads both to halt pathing while
 * a scare plays out. Ritual mode, entered through setRitualBoss or restored from the saved tag,
 * raises the attributes and shows a boss bar. It also refuses hits from non-creative players who
 * lack the riteblade, and on death it queues a heart claim for the killer or drops an item. A
 * stalker outside ritual mode calls m_146870_ once its age counter reaches 2400.
 */
package com.drabedor.umbralhunt.entity;

import com.drabedor.umbralhunt.UmbralHuntConfig;
import com.drabedor.umbralhunt.gameplay.HeartChamberManager;
import com.drabedor.umbralhunt.registry.ModItems;
import com.drabedor.umbralhunt.registry.ModSounds;

import java.util.EnumSet;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.BossEvent;
import net.minecraft.world.Difficulty;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Each behavior and scare runs only on the server side of the update; the animation side reads
 * just the synced HUNTING flag and f_20911_.
 */
public class NightmareStalkerEntity extends Monster implements GeoEntity {
    /**
     * Key for the ritual flag in the save data; public so other code can read or write the same
     * key.
     */
    public static final String RITUAL_BOSS_TAG = "RitualBoss";
    /**
     * Key for the flag that says ritual attributes were already applied with full health, so
     * loading does not refill health.
     */
    private static final String RITUAL_HEALTH_INITIALIZED_TAG = "RitualHealthInitialized";

    /**
     * Synced boolean the server rewrites on every update from whether the target is alive;
     * movementPredicate reads it through isHunting to pick HUNT.
     */
    private static final EntityDataAccessor<Boolean> HUNTING = SynchedEntityData.m_135353_(
            NightmareStalkerEntity.class, EntityDataSerializers.f_135035_
    );

    private static final RawAnimation IDLE = RawAnimation.begin().thenLoop("animation.nightmare_stalker.idle");
    private static final RawAnimation WALK = RawAnimation.begin().thenLoop("animation.nightmare_stalker.walk");
    private static final RawAnimation HUNT = RawAnimation.begin().thenLoop("animation.nightmare_stalker.hunt");
    /**
     * ATTACK plays once with thenPlay, while the other three loop.
     */
    private static final RawAnimation ATTACK = RawAnimation.begin().thenPlay("animation.nightmare_stalker.attack");
    /**
     * A non-ritual stalker is removed once normalLifetimeTicks reaches this count.
     */
    private static final int NORMAL_MAX_LIFETIME_TICKS = 2400;
    /**
     * These three ritual values replace 12, 1.55 and 0.30 from createAttributes.
     */
    private static final double RITUAL_ATTACK_DAMAGE = 8.0;
    private static final double RITUAL_ATTACK_KNOCKBACK = 1.0;
    private static final double RITUAL_MOVEMENT_SPEED = 0.25;

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * The bar is built for every stalker, but it only becomes visible when ritual mode passes true
     * to m_8321_.
     */
    private final ServerBossEvent ritualBossEvent = new ServerBossEvent(
            Component.m_237115_("entity.umbralhunt.nightmare_stalker.ritual"),
            BossEvent.BossBarColor.RED,
            BossEvent.BossBarOverlay.NOTCHED_10
    );
    private boolean ritualBoss;
    /**
     * Set once ritual attributes have been applied with health filled; cleared when ritual mode is
     * turned off.
     */
    private boolean ritualHealthInitialized;
    /**
     * Every cooldown below counts down by one per update while positive (pulseCooldown only while
     * hunting), and a branch may fire again only once its cooldown is zero or less.
     */
    private int pulseCooldown;
    private int screamCooldown;
    private int heartbeatCooldown;
    private int omenCooldown;
    private int whisperSoundCooldown;
    private int whisperCooldown;
    private int vanishCooldown;
    private int jumpscareCooldown;
    /**
     * watchedTicks rises by one for each update the player is watching and falls by one otherwise;
     * watcherTicks is what remains of a watcher phase.
     */
    private int watchedTicks;
    private int watcherTicks;
    private int fakeMessageCooldown;
    /**
     * While positive, the stalker stops navigating each update and StalkPlayerGoal does not path.
     */
    private int pursuitDelay;
    /**
     * Not advanced in ritual mode, and reset to 0 when ritual mode is switched on.
     */
    private int normalLifetimeTicks;

    public NightmareStalkerEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        // Ritual mode raises this field to 80.
        this.f_21364_ = 28;
        this.ritualBossEvent.m_7003_(false).m_7006_(false);
    }

    /**
     * applyRitualBossAttributes later overwrites all six of these base values.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 74.0D)
                .m_22268_(Attributes.f_22284_, 10.0D)
                .m_22268_(Attributes.f_22281_, 12.0D)
                .m_22268_(Attributes.f_22282_, 1.55D)
                .m_22268_(Attributes.f_22279_, 0.30D)
                .m_22268_(Attributes.f_22277_, 112.0D);
    }

    /**
     * Two config gates and the difficulty check run before the standard Monster spawn rule at the
     * end, so that rule is never reached if a gate rejects the spawn.
     */
    public static boolean canSpawn(EntityType<NightmareStalkerEntity> type, ServerLevelAccessor level, MobSpawnType spawnType, BlockPos pos, RandomSource random) {
        if (!UmbralHuntConfig.naturalStalkerSpawns || level.m_46791_() == Difficulty.PEACEFUL) {
            return false;
        }

        if (UmbralHuntConfig.nightOnlySpawns && level.m_6018_().m_46461_() && !level.m_6018_().m_46470_()) {
            return false;
        }

        return Monster.m_219013_(type, level, spawnType, pos, random);
    }

    /**
     * Lower numbers take precedence. The melee goal at 1 outranks the stalk goal at 2 for the move
     * and look flags they share, so melee takes over once it can start.
     */
    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(1, new NightmareMeleeGoal(this));
        this.f_21345_.m_25352_(2, new StalkPlayerGoal(this));
        this.f_21345_.m_25352_(3, new WaterAvoidingRandomStrollGoal(this, 0.82D));
        this.f_21345_.m_25352_(4, new LookAtPlayerGoal(this, Player.class, 18.0F));
        this.f_21345_.m_25352_(5, new RandomLookAroundGoal(this));
        // The monster retaliates against whatever hurt it first, then falls back to the nearest
        // player.
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(HUNTING, false);
    }

    /**
     * The order matters: ritual setup, then the lifetime check, then the scare logic, then the
     * cooldown countdown, so a cooldown set during this update is already reduced by one before
     * the next update.
     */
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_().f_46443_) {
            return;
        }

        // Covers a ritual stalker loaded with the init flag false; loading applied the attributes
        // without filling health, so the first update fills it once and sets the flag so it does
        // not repeat.
        if (this.ritualBoss && !this.ritualHealthInitialized) {
            this.applyRitualBossAttributes(true);
            this.ritualHealthInitialized = true;
        }

        // The counter only advances outside ritual mode; on the 2400th update it plays the
        // presence sound, bursts 36 particles and returns before anything else runs.
        if (!this.ritualBoss && ++this.normalLifetimeTicks >= NORMAL_MAX_LIFETIME_TICKS) {
            this.m_5496_(ModSounds.NIGHTMARE_STALKER_PRESENCE.get(), 0.72F, 0.58F);
            this.spawnPresenceParticles(36);
            this.m_146870_();
            return;
        }

        if (this.ritualBoss) {
            // Bar progress is m_21223_ divided by m_21233_, clamped to 0..1; for example 110 over
            // 220 gives 0.5.
            this.ritualBossEvent.m_142711_(Mth.m_14036_(this.m_21223_() / this.m_21233_(), 0.0F, 1.0F));
            // Clearing these every update means the ritual boss never freezes for a watcher hold
            // or a pursuit delay.
            this.watchedTicks = 0;
            this.watcherTicks = 0;
            this.pursuitDelay = 0;
        }

        LivingEntity target = this.m_5448_();
        boolean hunting = target != null && target.m_6084_();
        this.f_19804_.m_135381_(HUNTING, hunting);

        // pulseCooldown starts at 0, so the first hunting update pulses at once and then waits 110
        // to 219 updates.
        if (hunting && --this.pulseCooldown <= 0) {
            this.pulseCooldown = 110 + this.f_19796_.m_188503_(110);
            this.m_5496_(ModSounds.NIGHTMARE_STALKER_HUNT.get(), 0.78F, 0.68F + this.f_19796_.m_188501_() * 0.12F);
            // The scream is a 1 in 5 roll made only on a pulse, and only once its own 360 to 619
            // cooldown has run out.
            if (this.screamCooldown <= 0 && this.f_19796_.m_188503_(5) == 0) {
                this.screamCooldown = 360 + this.f_19796_.m_188503_(260);
                this.m_5496_(ModSounds.NIGHTMARE_STALKER_SCREAM.get(), 0.62F, 0.62F + this.f_19796_.m_188501_() * 0.08F);
            }
            // Within 28 blocks (the squared distance is compared against 784), a non-ritual
            // stalker applies f_216964_ to the player for 80 updates at amplifier 0 with ambient
            // and visible set to false.
            if (!this.ritualBoss && target instanceof Player player && this.m_20280_(player) < 28.0D * 28.0D) {
                player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 80, 0, false, false));
            }
        }

        // If there is no live ServerPlayer target, the watch counters are cleared so a later chase
        // starts fresh.
        if (!this.ritualBoss && hunting && target instanceof ServerPlayer player) {
            this.tickHorrorBehavior(player);
        } else if (!this.ritualBoss) {
            this.watchedTicks = 0;
            this.watcherTicks = 0;
        }

        // Every update of the delay also stops navigation, which overrides any path the goals set
        // during this update.
        if (!this.ritualBoss && this.pursuitDelay > 0) {
            this.pursuitDelay--;
            this.m_21573_().m_26573_();
        }

        if (this.screamCooldown > 0) {
            this.screamCooldown--;
        }
        if (this.heartbeatCooldown > 0) {
            this.heartbeatCooldown--;
        }
        if (this.omenCooldown > 0) {
            this.omenCooldown--;
        }
        if (this.whisperSoundCooldown > 0) {
            this.whisperSoundCooldown--;
        }
        if (this.vanishCooldown > 0) {
            this.vanishCooldown--;
        }
        if (this.jumpscareCooldown > 0) {
            this.jumpscareCooldown--;
        }
        if (this.whisperCooldown > 0) {
            this.whisperCooldown--;
        }
        if (this.fakeMessageCooldown > 0) {
            this.fakeMessageCooldown--;
        }
    }

    @Override
    public boolean m_7327_(Entity target) {
        // The sounds and effects follow only when the base attack reports a hit on a living
        // target.
        boolean hurt = super.m_7327_(target);
        if (hurt && target instanceof LivingEntity living) {
            this.m_5496_(ModSounds.NIGHTMARE_STALKER_ATTACK.get(), 0.72F, 0.74F + this.f_19796_.m_188501_() * 0.14F);
            this.m_5496_(ModSounds.NIGHTMARE_STALKER_STINGER.get(), 0.38F, 0.72F + this.f_19796_.m_188501_() * 0.12F);
            // Outside ritual mode and with fear effects enabled, the target gets three effects
            // lasting 140, 100 and 45 updates.
            if (UmbralHuntConfig.applyFearEffects && !this.ritualBoss) {
                living.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 140, 0));
                living.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 100, 0));
                living.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 45, 0));
            }
        }
        return hurt;
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // The ritual boss only takes damage from creative players or the riteblade
        if (this.ritualBoss && source.m_7639_() instanceof Player player
                && !player.m_7500_()
                && !player.m_21205_().m_150930_(ModItems.UMBRAL_RITEBLADE.get())) {
            // The message is sent only from the server side to a ServerPlayer.
            if (!this.m_9236_().f_46443_ && player instanceof ServerPlayer serverPlayer) {
                serverPlayer.m_5661_(
                        Component.m_237115_("message.umbralhunt.ritual_resists").m_130940_(ChatFormatting.DARK_RED),
                        true
                );
            }
            // Returning false rejects the hit entirely. Sources whose m_7639_ is not a Player skip
            // this check and reach the base handler.
            return false;
        }

        return super.m_6469_(source, amount);
    }

    /**
     * Fake messages, whispers, watch tracking and presence can all run on every call; after them,
     * the first matching branch below acts and returns, so only one teleport or scare happens per
     * call.
     */
    private void tickHorrorBehavior(ServerPlayer player) {
        double distanceSqr = this.m_20280_(player);

        // The fake message is a 1 in 260 roll per call once its cooldown is spent, followed by a
        // wait of 420 to 799 updates.
        if (this.fakeMessageCooldown <= 0 && this.f_19796_.m_188503_(260) == 0) {
            this.fakeMessageCooldown = 420 + this.f_19796_.m_188503_(380);
            this.fakeSystemMessage(player);
        }

        // There is no random roll: a whisper goes out every 120 to 279 updates for as long as this
        // method runs.
        if (this.whisperCooldown <= 0) {
            this.whisperCooldown = 120 + this.f_19796_.m_188503_(160);
            this.whisper(player);
        }

        // Because the count decays by one rather than resetting, short glances slowly add up
        // toward the thresholds of 26 and 18.
        boolean watched = this.isPlayerWatching(player);
        if (watched) {
            this.watchedTicks++;
        } else if (this.watchedTicks > 0) {
            this.watchedTicks--;
        }

        this.tickPresence(player, watched, distanceSqr);

        // Beyond 44 blocks (squared over 1936), a 1 in 70 roll tries a watcher phase. The method
        // returns even when appearNear finds no spot, which skips the rest of this call.
        if (distanceSqr > 44.0D * 44.0D && this.vanishCooldown <= 0 && this.f_19796_.m_188503_(70) == 0) {
            this.appearWatcher(player);
            return;
        }

        // While a watcher phase is running, every branch below is skipped.
        if (this.watcherTicks > 0) {
            this.tickWatcherPhase(player, watched, distanceSqr);
            return;
        }

        // Within 5.5 blocks (squared under 30.25), a 1 in 15 roll moves the stalker behind the
        // player and then holds it still for 35 updates.
        if (distanceSqr < 5.5D * 5.5D && this.vanishCooldown <= 0 && this.f_19796_.m_188503_(15) == 0) {
            this.whisper(player, "too close");
            this.appearNear(player, true);
            this.vanishCooldown = 70;
            this.pursuitDelay = 35;
            return;
        }

        // This branch fires when the player has watched for more than 26 net updates, the distance
        // is between 7 and 48 blocks, and the vanish cooldown is spent.
        if (watched && distanceSqr > 7.0D * 7.0D && distanceSqr < 48.0D * 48.0D && this.watchedTicks > 26 && this.vanishCooldown <= 0) {
            this.disappearAndWatch(player);
            return;
        }

        // Within 22 blocks, the jumpscare odds are 1 in 32 while watched and 1 in 72 otherwise.
        if (distanceSqr < 22.0D * 22.0D && this.jumpscareCooldown <= 0 && this.f_19796_.m_188503_(watched ? 32 : 72) == 0) {
            this.jumpscare(player);
        }
    }

    /**
     * Within 34 blocks the heartbeat plays. Inside 13 blocks it repeats every 28 to 45 updates at
     * volume 0.58; farther out it repeats every 58 to 99 updates at 0.34.
     */
    private void tickPresence(ServerPlayer player, boolean watched, double distanceSqr) {
        if (distanceSqr < 34.0D * 34.0D && this.heartbeatCooldown <= 0) {
            this.heartbeatCooldown = distanceSqr < 13.0D * 13.0D ? 28 + this.f_19796_.m_188503_(18) : 58 + this.f_19796_.m_188503_(42);
            float volume = distanceSqr < 13.0D * 13.0D ? 0.58F : 0.34F;
            this.m_5496_(ModSounds.NIGHTMARE_STALKER_HEARTBEAT.get(), volume, 0.72F + this.f_19796_.m_188501_() * 0.12F);
        }

        // Omens need the player within 42 blocks; the roll is 1 in 45 while watched and 1 in 95
        // otherwise, and a hit starts a wait of 180 to 399 updates.
        if (this.omenCooldown <= 0 && distanceSqr < 42.0D * 42.0D && this.f_19796_.m_188503_(watched ? 45 : 95) == 0) {
            this.omenCooldown = 180 + this.f_19796_.m_188503_(220);
            String[] omens = {
                    "The air goes still.",
                    "Your heartbeat answers.",
                    "The shadows lean closer.",
                    "Something waits for you to move.",
                    "The sound behind you stops."
            };
            player.m_5661_(
                    Component.m_237113_(omens[this.f_19796_.m_188503_(omens.length)]).m_130944_(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC),
                    true
            );
            this.m_5496_(ModSounds.NIGHTMARE_STALKER_PRESENCE.get(), 0.38F, 0.68F + this.f_19796_.m_188501_() * 0.1F);
        }
    }

    /**
     * Each call uses up one update of the phase and holds the stalker in place, facing the player.
     */
    private void tickWatcherPhase(ServerPlayer player, boolean watched, double distanceSqr) {
        this.watcherTicks--;
        this.m_21573_().m_26573_();
        this.m_21563_().m_24960_(player, 90.0F, 90.0F);

        // appearWatcher set vanishCooldown to 80, so this exit and the watched exit stay locked
        // for the first 80 updates of the phase. Once unlocked, coming within 12 blocks ends the
        // phase with a jumpscare.
        if (distanceSqr < 12.0D * 12.0D && this.vanishCooldown <= 0) {
            this.watcherTicks = 0;
            this.whisper(player, "you should not have come closer");
            this.jumpscare(player);
            return;
        }

        // Watching for more than 18 net updates ends the phase: the stalker moves behind the
        // player and holds still for 50 updates.
        if (watched && this.watchedTicks > 18 && this.vanishCooldown <= 0) {
            this.vanishCooldown = 80;
            this.watcherTicks = 0;
            this.whisper(player, "it moved");
            this.appearNear(player, true);
            this.pursuitDelay = 50;
            return;
        }

        // Reached when the phase runs out with neither exit taken.
        if (this.watcherTicks <= 0) {
            this.appearNear(player, true);
            this.whisper(player, "behind");
            this.pursuitDelay = 40;
        }
    }

    /**
     * Picks one of nine fixed lines at random.
     */
    private void whisper(ServerPlayer player) {
        String[] lines = {"i can hear you", "behind you", "do not look away", "your light is fading", "it is still there", "the dark moved", "run", "stand still", "listen"};
        this.whisper(player, lines[this.f_19796_.m_188503_(lines.length)]);
    }

    /**
     * Every call posts the chat line, but the sound is throttled by whisperSoundCooldown (150 to
     * 269), so many whispers arrive without audio.
     */
    private void whisper(ServerPlayer player, String text) {
        player.m_5661_(
                Component.m_237113_("[Umbral Hunt] " + text).m_130940_(ChatFormatting.DARK_RED),
                false
        );

        if (this.whisperSoundCooldown <= 0) {
            this.whisperSoundCooldown = 150 + this.f_19796_.m_188503_(120);
            this.m_5496_(ModSounds.NIGHTMARE_STALKER_WHISPER.get(), 0.48F, 0.62F + this.f_19796_.m_188501_() * 0.12F);
        }
    }

    /**
     * One message inserts the name from m_36316_; the color is a coin flip between two grays.
     */
    private void fakeSystemMessage(ServerPlayer player) {
        String[] messages = {
                "Something is nearby.",
                player.m_36316_().getName() + " is being watched.",
                "Footsteps stopped.",
                "The air went quiet.",
                "Do not turn around."
        };
        ChatFormatting color = this.f_19796_.m_188499_()
                ? ChatFormatting.GRAY
                : ChatFormatting.DARK_GRAY;
        player.m_5661_(
                Component.m_237113_(messages[this.f_19796_.m_188503_(messages.length)]).m_130944_(color, ChatFormatting.ITALIC),
                false
        );
    }

    // True when the player looks almost straight at the stalker and can see it
    private boolean isPlayerWatching(Player player) {
        // The aim point is the stalker's position raised by half of m_20192_. A dot product above
        // 0.965 means the look direction is within about 15 degrees of that point, and m_142582_
        // must also pass.
        Vec3 look = player.m_20154_().m_82541_();
        Vec3 toEntity = this.m_20182_().m_82520_(0.0D, this.m_20192_() * 0.5D, 0.0D)
                .m_82546_(player.m_146892_())
                .m_82541_();
        double dot = look.m_82526_(toEntity);
        return dot > 0.965D && player.m_142582_(this);
    }

    /**
     * Resetting watchedTicks means the player must build up more than 26 net watched updates again
     * before the next vanish.
     */
    private void disappearAndWatch(ServerPlayer player) {
        if (this.ritualBoss) {
            return;
        }
        this.vanishCooldown = 85;
        this.watchedTicks = 0;
        this.m_5496_(ModSounds.NIGHTMARE_STALKER_HUNT.get(), 0.82F, 0.52F);
        this.m_5496_(ModSounds.NIGHTMARE_STALKER_STINGER.get(), 0.62F, 0.62F + this.f_19796_.m_188501_() * 0.12F);
        this.spawnPresenceParticles(24);
        this.whisper(player, "you saw it");
        player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 70, 0, false, false));
        this.appearNear(player, true);
        this.pursuitDelay = 45;
    }

    /**
     * The stalker first snaps 2.2 blocks in front of the player for the title, then appearNear
     * moves it behind; if that move finds no spot, the stalker stays in front.
     */
    private void jumpscare(ServerPlayer player) {
        if (this.ritualBoss) {
            return;
        }
        this.jumpscareCooldown = 140;
        this.vanishCooldown = 70;
        this.appearInFront(player);

        String[][] lines = {
                {"RUN", "Do not look back."},
                {"MOVE", "It is too close."},
                {"HIDE", "The dark found you."},
                {"LISTEN", "It stopped breathing."}
        };
        String[] line = lines[this.f_19796_.m_188503_(lines.length)];
        this.sendJumpscare(player, line[0], line[1]);

        player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 120, 0, false, false));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 120, 0));
        this.m_5496_(ModSounds.JUMPSCARE.get(), 0.90F, 0.62F + this.f_19796_.m_188501_() * 0.10F);
        this.m_5496_(ModSounds.NIGHTMARE_STALKER_STINGER.get(), 0.76F, 0.66F + this.f_19796_.m_188501_() * 0.10F);
        this.m_5496_(ModSounds.NIGHTMARE_STALKER_PRESENCE.get(), 0.70F, 0.58F + this.f_19796_.m_188501_() * 0.12F);
        this.spawnPresenceParticles(42);
        // Setting this to 260 keeps the hunting pulse from adding a scream right after the
        // jumpscare.
        this.screamCooldown = 260;
        this.appearNear(player, true);
        this.pursuitDelay = 25;
    }

    /**
     * The timing packet (2 fade in, 24 stay, 14 fade out) is sent before the text so it applies to
     * this title; the subtitle is also repeated in chat.
     */
    private void sendJumpscare(ServerPlayer player, String title, String subtitle) {
        player.f_8906_.m_9829_(new ClientboundSetTitlesAnimationPacket(2, 24, 14));
        player.f_8906_.m_9829_(new ClientboundSetTitleTextPacket(
                Component.m_237113_(title).m_130944_(ChatFormatting.DARK_RED, ChatFormatting.BOLD)
        ));
        player.f_8906_.m_9829_(new ClientboundSetSubtitleTextPacket(
                Component.m_237113_(subtitle).m_130940_(ChatFormatting.GRAY)
        ));
        player.m_5661_(
                Component.m_237113_("[Umbral Hunt] " + subtitle).m_130940_(ChatFormatting.RED),
                false
        );
    }

    /**
     * State changes only if the teleport succeeds. Setting pursuitDelay equal to watcherTicks (120
     * to 219) holds the stalker still for the whole phase.
     */
    private void appearWatcher(ServerPlayer player) {
        if (this.appearNear(player, false)) {
            this.watcherTicks = 120 + this.f_19796_.m_188503_(100);
            this.pursuitDelay = this.watcherTicks;
            this.vanishCooldown = 80;
            this.whisper(player, "it is watching");
            this.m_5496_(ModSounds.NIGHTMARE_STALKER_AMBIENT.get(), 0.62F, 0.50F);
            this.m_5496_(ModSounds.NIGHTMARE_STALKER_WHISPER.get(), 0.42F, 0.58F + this.f_19796_.m_188501_() * 0.10F);
            this.m_5496_(ModSounds.NIGHTMARE_STALKER_PRESENCE.get(), 0.36F, 0.62F + this.f_19796_.m_188501_() * 0.10F);
            this.spawnPresenceParticles(18);
        }
    }

    // Teleports to solid ground in front of or behind the player
    private boolean appearNear(ServerPlayer player, boolean behind) {
        if (this.ritualBoss) {
            return false;
        }
        if (!(this.m_9236_() instanceof ServerLevel level)) {
            return false;
        }

        Vec3 look = player.m_20154_();
        // The base angle is the player's look direction in the x–z plane; adding pi points it
        // behind the player.
        double baseAngle = Math.atan2(look.f_82481_, look.f_82479_) + (behind ? Math.PI : 0.0D);
        for (int attempt = 0; attempt < 12; attempt++) {
            // Each attempt spreads up to ±0.8 radians (about 46 degrees) from the base angle.
            double angle = baseAngle + (this.f_19796_.m_188500_() - 0.5D) * 1.6D;
            // Attempts behind the player land 8 to 16 blocks away; attempts in front land 13 to 27
            // blocks away.
            double distance = behind ? 8.0D + this.f_19796_.m_188500_() * 8.0D : 13.0D + this.f_19796_.m_188500_() * 14.0D;
            int x = Mth.m_14107_(player.m_20185_() + Math.cos(angle) * distance);
            int z = Mth.m_14107_(player.m_20189_() + Math.sin(angle) * distance);
            // The heightmap lookup raises or lowers the column to its surface, ignoring leaves,
            // starting from the player's block y.
            BlockPos top = level.m_5452_(
                    Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                    new BlockPos(x, player.m_20183_().m_123342_(), z)
            );

            // A spot is accepted only if the block under it does not report m_60795_ and the
            // stalker's bounding box, moved to the spot's center, passes m_45756_.
            if (!level.m_8055_(top.m_7495_()).m_60795_()
                    && level.m_45756_(this, this.m_20191_().m_82386_(top.m_123341_() + 0.5D - this.m_20185_(), top.m_123342_() - this.m_20186_(), top.m_123343_() + 0.5D - this.m_20189_()))) {
                this.m_6021_(top.m_123341_() + 0.5D, top.m_123342_(), top.m_123343_() + 0.5D);
                this.m_21563_().m_24960_(player, 90.0F, 90.0F);
                this.m_6710_(player);
                this.spawnPresenceParticles(12);
                return true;
            }
        }
        // If all 12 attempts fail, the stalker stays where it was and the caller sees false.
        return false;
    }

    private void appearInFront(ServerPlayer player) {
        if (this.ritualBoss) {
            return;
        }
        // The spot is 2.2 blocks along the look vector at the player's feet height, with no ground
        // or collision check.
        Vec3 look = player.m_20154_().m_82541_();
        Vec3 pos = player.m_20182_().m_82549_(look.m_82490_(2.2D));
        this.m_6021_(pos.f_82479_, player.m_20186_(), pos.f_82481_);
        this.m_21563_().m_24960_(player, 90.0F, 90.0F);
        this.m_6710_(player);
    }

    private void spawnPresenceParticles(int count) {
        if (!(this.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        double y = this.m_20186_() + this.m_20206_() * 0.55D;
        level.m_8767_(ParticleTypes.f_123746_, this.m_20185_(), y, this.m_20189_(), count, 0.45D, 1.0D, 0.45D, 0.015D);
        // The second particle type uses half the count with a floor of 4; for example, 12 gives 6
        // and 5 gives 4.
        level.m_8767_(ParticleTypes.f_123762_, this.m_20185_(), y - 0.2D, this.m_20189_(), Math.max(4, count / 2), 0.35D, 0.75D, 0.35D, 0.01D);
    }

    @Override
    public MobType m_6336_() {
        return MobType.f_21641_;
    }

    @Override
    protected SoundEvent m_7515_() {
        return ModSounds.NIGHTMARE_STALKER_AMBIENT.get();
    }

    @Override
    protected SoundEvent m_7975_(DamageSource source) {
        return ModSounds.NIGHTMARE_STALKER_HUNT.get();
    }

    @Override
    protected SoundEvent m_5592_() {
        return ModSounds.NIGHTMARE_STALKER_DEATH.get();
    }

    /**
     * On a ritual death, credit goes first to a ServerPlayer source and then to the ServerPlayer
     * from m_21232_. The heart item drops only when neither exists.
     */
    @Override
    protected void m_7472_(DamageSource source, int lootingLevel, boolean recentlyHit) {
        super.m_7472_(source, lootingLevel, recentlyHit);

        if (this.ritualBoss) {
            ServerPlayer killer = null;

            if (source.m_7639_() instanceof ServerPlayer sourcePlayer) {
                killer = sourcePlayer;
            } else if (this.m_21232_() instanceof ServerPlayer creditedPlayer) {
                killer = creditedPlayer;
            }

            if (killer != null) {
                HeartChamberManager.queueHeartClaim(killer);
            } else {
                this.m_19998_(ModItems.NIGHTMARE_HEART.get());
            }
        }
    }

    /**
     * The player is added to the boss bar only while ritual mode is on.
     */
    @Override
    public void m_6457_(ServerPlayer player) {
        super.m_6457_(player);
        if (this.ritualBoss) {
            this.ritualBossEvent.m_6543_(player);
        }
    }

    @Override
    public void m_6452_(ServerPlayer player) {
        super.m_6452_(player);
        // Removal runs whatever ritualBoss is, while adding requires it. A player added
        // earlier is still removed after the mode changes.
        this.ritualBossEvent.m_6539_(player);
    }

    /**
     * In ritual mode this always returns false; otherwise the base rule decides.
     */
    @Override
    public boolean m_6785_(double distanceToClosestPlayer) {
        return !this.ritualBoss && super.m_6785_(distanceToClosestPlayer);
    }

    /**
     * watchedTicks is not written, so it restarts at 0 after a load.
     */
    @Override
    public void m_7380_(CompoundTag compound) {
        super.m_7380_(compound);
        compound.m_128405_("PulseCooldown", this.pulseCooldown);
        compound.m_128405_("ScreamCooldown", this.screamCooldown);
        compound.m_128405_("HeartbeatCooldown", this.heartbeatCooldown);
        compound.m_128405_("OmenCooldown", this.omenCooldown);
        compound.m_128405_("WhisperSoundCooldown", this.whisperSoundCooldown);
        compound.m_128405_("WhisperCooldown", this.whisperCooldown);
        compound.m_128405_("VanishCooldown", this.vanishCooldown);
        compound.m_128405_("JumpscareCooldown", this.jumpscareCooldown);
        compound.m_128405_("WatcherTicks", this.watcherTicks);
        compound.m_128405_("FakeMessageCooldown", this.fakeMessageCooldown);
        compound.m_128405_("PursuitDelay", this.pursuitDelay);
        compound.m_128405_("NormalLifetimeTicks", this.normalLifetimeTicks);
        compound.m_128379_(RITUAL_BOSS_TAG, this.ritualBoss);
        compound.m_128379_(RITUAL_HEALTH_INITIALIZED_TAG, this.ritualHealthInitialized);
    }

    /**
     * Missing keys read back as 0 or false, so older saves start with every cooldown spent and
     * ritual mode off.
     */
    @Override
    public void m_7378_(CompoundTag compound) {
        super.m_7378_(compound);
        this.pulseCooldown = compound.m_128451_("PulseCooldown");
        this.screamCooldown = compound.m_128451_("ScreamCooldown");
        this.heartbeatCooldown = compound.m_128451_("HeartbeatCooldown");
        this.omenCooldown = compound.m_128451_("OmenCooldown");
        this.whisperSoundCooldown = compound.m_128451_("WhisperSoundCooldown");
        this.whisperCooldown = compound.m_128451_("WhisperCooldown");
        this.vanishCooldown = compound.m_128451_("VanishCooldown");
        this.jumpscareCooldown = compound.m_128451_("JumpscareCooldown");
        this.watcherTicks = compound.m_128451_("WatcherTicks");
        this.fakeMessageCooldown = compound.m_128451_("FakeMessageCooldown");
        this.pursuitDelay = compound.m_128451_("PursuitDelay");
        this.normalLifetimeTicks = compound.m_128451_("NormalLifetimeTicks");
        this.ritualBoss = compound.m_128471_(RITUAL_BOSS_TAG);
        this.ritualHealthInitialized = compound.m_128471_(RITUAL_HEALTH_INITIALIZED_TAG);

        // Restores ritual state without refilling health, so the loaded health stays; the first
        // update fills it only if the init flag is false.
        if (this.ritualBoss) {
            this.m_21530_();
            this.f_21364_ = 80;
            this.ritualBossEvent.m_8321_(true);
            this.applyRitualBossAttributes(false);
        }
    }

    public boolean isRitualBoss() {
        return this.ritualBoss;
    }

    /**
     * Turning ritual mode off only clears the flags and hides the bar; the attributes stay at
     * their ritual values.
     */
    public void setRitualBoss(boolean ritualBoss) {
        this.ritualBoss = ritualBoss;
        this.ritualBossEvent.m_8321_(ritualBoss);
        if (ritualBoss) {
            this.normalLifetimeTicks = 0;
            this.m_21530_();
            this.f_21364_ = 80;
            this.applyRitualBossAttributes(true);
            this.ritualHealthInitialized = true;
        } else {
            this.ritualHealthInitialized = false;
        }
    }

    /**
     * Passing false keeps the current health, which is used on load.
     */
    private void applyRitualBossAttributes(boolean filledHealth) {
        this.m_21051_(Attributes.f_22276_).m_22100_(220.0D);
        this.m_21051_(Attributes.f_22284_).m_22100_(14.0D);
        this.m_21051_(Attributes.f_22281_).m_22100_(RITUAL_ATTACK_DAMAGE);
        this.m_21051_(Attributes.f_22282_).m_22100_(RITUAL_ATTACK_KNOCKBACK);
        this.m_21051_(Attributes.f_22279_).m_22100_(RITUAL_MOVEMENT_SPEED);
        this.m_21051_(Attributes.f_22277_).m_22100_(128.0D);
        if (filledHealth) {
            this.m_21153_(this.m_21233_());
        }
    }

    public boolean isHunting() {
        return this.f_19804_.m_135370_(HUNTING);
    }

    /**
     * The controller uses a transition length of 5 between the clips movementPredicate picks.
     */
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(this, "movement", 5, this::movementPredicate));
    }

    /**
     * Priority order: ATTACK while f_20911_ is set, then HUNT while hunting, then WALK while
     * moving, else IDLE.
     */
    private <E extends GeoAnimatable> PlayState movementPredicate(AnimationState<E> event) {
        if (this.f_20911_) {
            event.getController().setAnimation(ATTACK);
        } else if (this.isHunting()) {
            event.getController().setAnimation(HUNT);
        } else if (event.isMoving()) {
            event.getController().setAnimation(WALK);
        } else {
            event.getController().setAnimation(IDLE);
        }
        return PlayState.CONTINUE;
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    /**
     * Chases at speed 1.28; the true flag keeps it following a target it cannot see.
     */
    private static final class NightmareMeleeGoal extends MeleeAttackGoal {
        private final NightmareStalkerEntity stalker;

        private NightmareMeleeGoal(NightmareStalkerEntity stalker) {
            super(stalker, 1.28D, true);
            this.stalker = stalker;
        }

        /**
         * Sets m_21561_ to true when melee begins and back to false when it ends.
         */
        @Override
        public void m_8056_() {
            super.m_8056_();
            this.stalker.m_21561_(true);
        }

        @Override
        public void m_8041_() {
            super.m_8041_();
            this.stalker.m_21561_(false);
        }
    }

    private static final class StalkPlayerGoal extends Goal {
        /**
         * The filter excludes players for whom m_7500_ or m_5833_ is true; huntRange is applied
         * when the goal searches.
         */
        private static final TargetingConditions TARGETING = TargetingConditions.m_148352_()
                .m_148355_()
                .m_26888_(entity -> entity instanceof Player player && !player.m_7500_() && !player.m_5833_());

        private final NightmareStalkerEntity stalker;
        @Nullable
        private Player prey;
        private int retargetTime;

        private StalkPlayerGoal(NightmareStalkerEntity stalker) {
            this.stalker = stalker;
            this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
        }

        /**
         * A living prey is kept for 30 to 69 checks before the nearest player within huntRange is
         * searched for again.
         */
        @Override
        public boolean m_8036_() {
            if (--this.retargetTime > 0 && this.prey != null && this.prey.m_6084_()) {
                return true;
            }

            this.retargetTime = 30 + this.stalker.m_217043_().m_188503_(40);
            this.prey = this.stalker.m_9236_().m_45946_(TARGETING.m_26883_(UmbralHuntConfig.huntRange), this.stalker);
            return this.prey != null;
        }

        /**
         * The range check compares squared values; for example, a huntRange of 64 allows up to
         * 4096.
         */
        @Override
        public boolean m_8045_() {
            return this.prey != null
                    && this.prey.m_6084_()
                    && !this.prey.m_7500_()
                    && !this.prey.m_5833_()
                    && this.stalker.m_20280_(this.prey) <= UmbralHuntConfig.huntRange * UmbralHuntConfig.huntRange;
        }

        @Override
        public void m_8056_() {
            if (this.prey != null) {
                this.stalker.m_6710_(this.prey);
            }
        }

        @Override
        public void m_8041_() {
            this.prey = null;
        }

        /**
         * Looking at and targeting the prey happen on every call, even while movement is held.
         */
        @Override
        public void m_8037_() {
            if (this.prey == null) {
                return;
            }

            double distanceSqr = this.stalker.m_20280_(this.prey);
            this.stalker.m_21563_().m_24960_(this.prey, 30.0F, 30.0F);
            this.stalker.m_6710_(this.prey);

            // Hold still while a scare or watcher phase is running
            if (this.stalker.pursuitDelay > 0 || this.stalker.watcherTicks > 0) {
                this.stalker.m_21573_().m_26573_();
                return;
            }

            // Speed is 1.36 beyond 20 blocks and 1.08 nearer. No path is set within 3.2 blocks
            // (squared 10.24), which leaves close range to the melee goal.
            double speed = distanceSqr > 20.0D * 20.0D ? 1.36D : 1.08D;
            if (distanceSqr > 3.2D * 3.2D) {
                this.stalker.m_21573_().m_5624_(this.prey, speed);
            }
        }
    }
}
