/*
 * Runs a per-player, server-side sequence. A claim request moves the player into a small walled
 * room built at a spot derived from their UUID. While a floating heart item and an interaction
 * anchor wait there, the player is held in place. A timed animation then carries the heart toward
 * the player, and finally the player is sent back to the recorded position and given a Nightmare
 * Heart item. All progress lives in one compound tag in the player's persistent data:
 * queueHeartClaim starts the sequence and onPlayerTick advances it once per tick. Entities are
 * found again by stored UUID or by owner and kind tags inside the room's box. Fault paths, such as
 * a missing chamber level or an unknown stage, fall back to granting the heart.
 */
package com.drabedor.umbralhunt.gameplay;

import com.drabedor.umbralhunt.UmbralHuntMod;
import com.drabedor.umbralhunt.registry.ModItems;
import com.drabedor.umbralhunt.registry.ModSounds;

import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Interaction;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Restrains a player inside an isolated chamber and transfers the
 * Nightmare Heart into that player's hand.
 */
public final class HeartChamberManager {

    /**
     * Key of the chamber level looked up through server.m_129880_. A null lookup is handled on
     * entry and on each tick by granting the heart without the chamber, and on return by skipping
     * entity cleanup.
     */
    public static final ResourceKey<Level> HEART_CHAMBER = ResourceKey.m_135785_(
            Registries.f_256858_,
            new ResourceLocation("umbralhunt", "heart_chamber")
    );

    /**
     * Key in the player's persistent data. Only a compound stored here with a stage above zero
     * counts as an active claim (see getState).
     */
    private static final String STATE_TAG = "umbralhunt:heart_chamber_state";
    private static final String STAGE_TAG = "Stage";
    private static final String RETURN_DIMENSION_TAG = "ReturnDimension";
    private static final String RETURN_X_TAG = "ReturnX";
    private static final String RETURN_Y_TAG = "ReturnY";
    private static final String RETURN_Z_TAG = "ReturnZ";
    private static final String RETURN_YAW_TAG = "ReturnYaw";
    private static final String RETURN_PITCH_TAG = "ReturnPitch";
    private static final String RETURN_INVULNERABLE_TAG = "ReturnInvulnerable";
    private static final String CENTER_X_TAG = "CenterX";
    private static final String CENTER_Z_TAG = "CenterZ";
    private static final String HEART_UUID_TAG = "HeartUuid";
    private static final String ANCHOR_UUID_TAG = "AnchorUuid";
    private static final String CUTSCENE_TICKS_TAG = "CutsceneTicks";
    private static final String AMBIENT_TICKS_TAG = "AmbientTicks";
    /**
     * These two keys are written into each spawned entity's persistent data, so that overlapping
     * rooms of different players never pick up each other's entities.
     */
    private static final String OWNER_UUID_TAG = "UmbralHeartOwner";
    private static final String ENTITY_KIND_TAG = "UmbralHeartEntityKind";
    private static final String HEART_ENTITY_KIND = "heart";
    private static final String ANCHOR_ENTITY_KIND = "anchor";
    /**
     * Given to the anchor as its custom name when the anchor is created.
     */
    private static final String ANCHOR_NAME = "__umbral_hunt_heart__";

    /**
     * A missing or zero stage means no claim. Any stage other than these two makes the next tick
     * return the player at once.
     */
    private static final int STAGE_WAITING = 1;
    private static final int STAGE_CUTSCENE = 2;

    /**
     * The room spans y 62 to 70 around this floor, and the player stands one block above it, at y
     * 64.
     */
    private static final int CHAMBER_FLOOR_Y = 63;
    private static final double PLAYER_Y = CHAMBER_FLOOR_Y + 1.0;
    private static final float CHAMBER_YAW = 180.0F;
    private static final float CHAMBER_PITCH = 6.0F;
    /**
     * Cutscene timeline in ticks: the heart travels until tick 46, where it is absorbed. The
     * player returns 20 ticks later, at tick 66.
     */
    private static final int HEART_ABSORB_TICK = 46;
    private static final int RETURN_TICK = 66;

    /**
     * The claim is deferred with server.execute, and the player is looked up again by UUID when it
     * runs. If the player is gone by then, nothing happens. A null server returns silently.
     */
    public static void queueHeartClaim(ServerPlayer player) {
        MinecraftServer server = player.m_20194_();
        if (server == null) {
            return;
        }
        UUID playerId = player.m_20148_();
        server.execute(() -> {
            ServerPlayer currentPlayer = server.m_6846_().m_11259_(playerId);
            if (currentPlayer != null) {
                beginHeartClaim(currentPlayer);
            }
        });
    }

    /**
     * This is an instance method, so an instance of the class must be registered with the event
     * bus for ticks to advance any claim.
     */
    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Acts once per tick, only at the END phase and only for server-side players.
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) {
            return;
        }

        CompoundTag state = getState(player);
        if (state == null) {
            return;
        }

        MinecraftServer server = player.m_20194_();
        ServerLevel chamber = server == null ? null : server.m_129880_(HEART_CHAMBER);
        if (chamber == null) {
            // Without the chamber level the claim cannot continue, so the player is returned and
            // rewarded immediately, which also clears the state.
            UmbralHuntMod.LOGGER.error("Heart Chamber dimension is unavailable; returning {} with the reward", player.m_6302_());
            returnAndGrantHeart(player, state);
            return;
        }

        int centerX = state.m_128451_(CENTER_X_TAG);
        int centerZ = state.m_128451_(CENTER_Z_TAG);
        // When the player is found outside the chamber level while a claim is active, the room is
        // rebuilt and the player is sent back to the fixed standing spot.
        if (player.m_284548_() != chamber) {
            buildChamber(chamber, centerX, centerZ);
            player.m_8999_(chamber, playerX(centerX), PLAYER_Y, playerZ(centerZ), CHAMBER_YAW, CHAMBER_PITCH);
        }

        // These three calls are reapplied every tick, so that effects on the player from the
        // previous tick do not carry over while confined.
        player.m_20331_(true);
        player.m_20256_(Vec3.f_82478_);
        player.m_183634_();

        // The waiting stage only pins position. The cutscene stage also locks yaw and pitch so the
        // animation is seen from the fixed view.
        int stage = state.m_128451_(STAGE_TAG);
        if (stage == STAGE_WAITING) {
            freezePlayer(player, chamber, centerX, centerZ, false);
            tickWaiting(player, chamber, state, centerX, centerZ);
        } else if (stage == STAGE_CUTSCENE) {
            freezePlayer(player, chamber, centerX, centerZ, true);
            if (tickCutscene(player, chamber, state, centerX, centerZ)) {
                // Returning here skips saveState. returnAndGrantHeart has already removed
                // STATE_TAG, and saving would write the finished state back and restart the claim.
                return;
            }
        } else {
            returnAndGrantHeart(player, state);
            return;
        }

        // The state is an object being mutated in place (tick counters, UUIDs, stage), so it is
        // written back at the end of every continuing tick.
        saveState(player, state);
    }

    private static void beginHeartClaim(ServerPlayer player) {
        CompoundTag activeState = getState(player);
        // A player who already has an active claim gets the item directly, and no second room is
        // started.
        if (activeState != null) {
            grantOrDropHeart(player);
            return;
        }

        MinecraftServer server = player.m_20194_();
        ServerLevel chamber = server == null ? null : server.m_129880_(HEART_CHAMBER);
        if (chamber == null) {
            UmbralHuntMod.LOGGER.error("Could not enter the Heart Chamber because its dimension did not load");
            grantOrDropHeart(player);
            return;
        }

        // Spread each player's chamber onto its own spot derived from the player id.
        int hash = player.m_20148_().hashCode();
        // floorMod keeps the result in 0..511 even for negative hashes, so centers fall between
        // -8192 and 8160 in steps of 32. For example, hash 1000 gives 488, then 232, then 7424.
        // The Z axis runs a rotated and mixed copy of the hash through the same mapping.
        int centerX = (Math.floorMod(hash, 512) - 256) * 32;
        int centerZ = (Math.floorMod(Integer.rotateLeft(hash, 13) ^ 0x5f3759df, 512) - 256) * 32;

        // The return position, view and the value read by m_20147_ are recorded before anything
        // moves the player, so returnAndGrantHeart can restore them.
        CompoundTag state = new CompoundTag();
        state.m_128405_(STAGE_TAG, STAGE_WAITING);
        state.m_128359_(RETURN_DIMENSION_TAG, player.m_9236_().m_46472_().m_135782_().toString());
        state.m_128347_(RETURN_X_TAG, player.m_20185_());
        state.m_128347_(RETURN_Y_TAG, player.m_20186_());
        state.m_128347_(RETURN_Z_TAG, player.m_20189_());
        state.m_128350_(RETURN_YAW_TAG, player.m_146908_());
        state.m_128350_(RETURN_PITCH_TAG, player.m_146909_());
        state.m_128379_(RETURN_INVULNERABLE_TAG, player.m_20147_());
        state.m_128405_(CENTER_X_TAG, centerX);
        state.m_128405_(CENTER_Z_TAG, centerZ);
        state.m_128405_(AMBIENT_TICKS_TAG, 0);
        // The state is saved before building and entering the room, so a tick running afterwards
        // already sees an active claim.
        saveState(player, state);

        buildChamber(chamber, centerX, centerZ);
        // Any leftover heart or anchor from an earlier claim by the same player is cleared first.
        // The same UUID always maps to the same center, so leftovers would sit in this exact box.
        cleanupOwnedEntities(chamber, player, centerX, centerZ);
        player.m_8127_();
        player.m_20331_(true);
        player.m_8999_(chamber, playerX(centerX), PLAYER_Y, playerZ(centerZ), CHAMBER_YAW, CHAMBER_PITCH);
        player.m_20256_(Vec3.f_82478_);
        player.m_183634_();
        ensureWaitingEntities(chamber, player, state, centerX, centerZ);
        // Saved again after ensureWaitingEntities has written the heart and anchor UUIDs into the
        // state.
        saveState(player, state);

        player.m_6330_(ModSounds.NIGHTMARE_STALKER_PRESENCE.get(), SoundSource.AMBIENT,
                0.72F, 0.58F);
        player.m_5661_(Component.m_237115_("message.umbralhunt.heart_waits")
                .m_130944_(ChatFormatting.DARK_RED, ChatFormatting.ITALIC), true);
    }

    /**
     * Switches to the cutscene. The anchor is removed and its UUID dropped, and the tick counter
     * restarts at 0 so tickCutscene's timeline begins on the next tick.
     */
    private static void startCutscene(
            ServerPlayer player,
            CompoundTag state,
            Interaction target
    ) {
        target.m_146870_();
        state.m_128473_(ANCHOR_UUID_TAG);
        state.m_128405_(STAGE_TAG, STAGE_CUTSCENE);
        state.m_128405_(CUTSCENE_TICKS_TAG, 0);
        player.m_6330_(ModSounds.NIGHTMARE_STALKER_HEARTBEAT.get(), SoundSource.AMBIENT,
                0.9F, 0.62F);
        player.m_5661_(Component.m_237115_("message.umbralhunt.heart_reach")
                .m_130940_(ChatFormatting.RED), true);
    }

    /**
     * Keeps the heart present and watches for the player's interaction with the anchor. The first
     * owned anchor whose m_5448_ result is this player starts the cutscene.
     */
    private static void tickWaiting(
            ServerPlayer player,
            ServerLevel chamber,
            CompoundTag state,
            int centerX,
            int centerZ
    ) {
        ItemEntity heart = ensureHeartEntity(chamber, player, state, centerX, centerZ);

        for (Interaction candidate : chamber.m_45976_(
                Interaction.class,
                chamberArea(centerX, centerZ)
        )) {
            if (!isOwnedEntity(candidate, player, ANCHOR_ENTITY_KIND)
                    || candidate.m_5448_() != player) {
                continue;
            }
            startCutscene(player, state, candidate);
            return;
        }

        // The scan above only covers anchors already in the box. This step finds or creates the
        // anchor and checks it again.
        Interaction anchor = ensureAnchorEntity(chamber, player, state, centerX, centerZ);
        if (anchor.m_5448_() == player) {
            startCutscene(player, state, anchor);
            return;
        }

        // Heartbeat cue: the counter starts at 0 on entry, so the sound and particles fire on
        // every 42nd waiting tick and the counter then resets to 0.
        int ambientTicks = state.m_128451_(AMBIENT_TICKS_TAG) + 1;
        if (ambientTicks >= 42) {
            ambientTicks = 0;
            player.m_6330_(ModSounds.NIGHTMARE_STALKER_HEARTBEAT.get(), SoundSource.AMBIENT,
                    0.58F, 0.72F);
            chamber.m_8767_(
                    ParticleTypes.f_123789_,
                    heart.m_20185_(),
                    heart.m_20186_() + 0.15,
                    heart.m_20189_(),
                    8,
                    0.22,
                    0.28,
                    0.22,
                    0.01
            );
        }
        state.m_128405_(AMBIENT_TICKS_TAG, ambientTicks);
    }

    /**
     * Advances the cutscene by one tick. Returns true only when the player has been returned,
     * which tells onPlayerTick not to save the state.
     */
    private static boolean tickCutscene(
            ServerPlayer player,
            ServerLevel chamber,
            CompoundTag state,
            int centerX,
            int centerZ
    ) {
        int ticks = state.m_128451_(CUTSCENE_TICKS_TAG) + 1;
        state.m_128405_(CUTSCENE_TICKS_TAG, ticks);

        ItemEntity heart = findHeartEntity(chamber, player, state, centerX, centerZ);
        // Before absorption, a missing heart is respawned so the animation can continue. After
        // tick 46, it is never recreated.
        if (ticks < HEART_ABSORB_TICK && heart == null) {
            heart = spawnHeartEntity(chamber, player, state, centerX, centerZ);
        }
        if (heart != null && ticks < HEART_ABSORB_TICK) {
            // Clamped linear progress runs from tick 8 to tick 44, and is then eased with the
            // smoothstep curve 3r² − 2r³. Tick 17 gives r = 0.25 and eased progress 0.156; tick 26
            // gives 0.5 and 0.5; ticks 44 and 45 both give 1.
            double rawProgress = Mth.m_14008_((ticks - 8.0) / 36.0, 0.0, 1.0);
            double progress = rawProgress * rawProgress * (3.0 - 2.0 * rawProgress);
            Vec3 start = heartPosition(centerX, centerZ);
            Vec3 destination = handPosition(centerX, centerZ);
            // Each tick, the heart is placed at the eased point between its floating spot and the
            // hand point, with motion zeroed, so nothing else drifts it off the path.
            Vec3 position = start.m_165921_(destination, progress);
            heart.m_146884_(position);
            heart.m_20256_(Vec3.f_82478_);

            // A small particle trail is emitted every third tick.
            if (ticks % 3 == 0) {
                chamber.m_8767_(
                        ParticleTypes.f_123746_,
                        position.f_82479_,
                        position.f_82480_ + 0.1,
                        position.f_82481_,
                        2,
                        0.1,
                        0.12,
                        0.1,
                        0.005
                );
            }
        }

        if (ticks == 20) {
            player.m_6330_(ModSounds.NIGHTMARE_STALKER_PRESENCE.get(), SoundSource.AMBIENT,
                    0.62F, 0.70F);
        } else if (ticks == 38) {
            // A main-hand call on the player at tick 38 precedes the heart reaching the hand.
            player.m_21011_(InteractionHand.MAIN_HAND, true);
        } else if (ticks == HEART_ABSORB_TICK) {
            // On the absorb tick, the heart entity is removed and its UUID is dropped from the
            // state. Later ticks then neither find it nor respawn it.
            if (heart != null) {
                heart.m_146870_();
            }
            state.m_128473_(HEART_UUID_TAG);

            Vec3 hand = handPosition(centerX, centerZ);
            chamber.m_8767_(
                    ParticleTypes.f_123789_,
                    hand.f_82479_,
                    hand.f_82480_,
                    hand.f_82481_,
                    36,
                    0.30,
                    0.35,
                    0.30,
                    0.06
            );
            chamber.m_8767_(
                    ParticleTypes.f_123746_,
                    hand.f_82479_,
                    hand.f_82480_,
                    hand.f_82481_,
                    18,
                    0.22,
                    0.25,
                    0.22,
                    0.025
            );
            player.m_6330_(ModSounds.NIGHTMARE_STALKER_STINGER.get(), SoundSource.AMBIENT,
                    0.82F, 0.60F);
            // The effect lasts 24 ticks at amplifier 0, with both constructor flags false.
            player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 24, 0, false, false));
        }

        // Uses >= rather than ==, so a state whose counter is already past 66 still ends the
        // claim.
        if (ticks >= RETURN_TICK) {
            returnAndGrantHeart(player, state);
            return true;
        }
        return false;
    }

    /**
     * Snaps the player back only when they drift from the standing spot, or, with lockView, when
     * yaw or pitch is off by more than 0.5 degrees. This avoids resending the position every tick.
     * Without lockView, only x, y and z are reset through m_6021_, so the player can look around
     * freely.
     */
    private static void freezePlayer(
            ServerPlayer player,
            ServerLevel chamber,
            int centerX,
            int centerZ,
            boolean lockView
    ) {
        double x = playerX(centerX);
        double z = playerZ(centerZ);
        boolean moved = player.m_20275_(x, PLAYER_Y, z) > 0.0025;
        boolean turned = lockView
                && (Math.abs(Mth.m_14177_(player.m_146908_() - CHAMBER_YAW)) > 0.5F
                || Math.abs(player.m_146909_() - CHAMBER_PITCH) > 0.5F);
        if (moved || turned) {
            if (lockView) {
                player.m_8999_(chamber, x, PLAYER_Y, z, CHAMBER_YAW, CHAMBER_PITCH);
            } else {
                player.m_6021_(x, PLAYER_Y, z);
            }
        }
    }

    private static void ensureWaitingEntities(
            ServerLevel chamber,
            ServerPlayer player,
            CompoundTag state,
            int centerX,
            int centerZ
    ) {
        ensureHeartEntity(chamber, player, state, centerX, centerZ);
        ensureAnchorEntity(chamber, player, state, centerX, centerZ);
    }

    /**
     * Returns the existing heart if one can be found, and otherwise spawns a new one. Either way,
     * the state ends up holding the heart's UUID.
     */
    private static ItemEntity ensureHeartEntity(
            ServerLevel chamber,
            ServerPlayer player,
            CompoundTag state,
            int centerX,
            int centerZ
    ) {
        ItemEntity heart = findHeartEntity(chamber, player, state, centerX, centerZ);
        return heart != null ? heart : spawnHeartEntity(chamber, player, state, centerX, centerZ);
    }

    private static ItemEntity findHeartEntity(
            ServerLevel chamber,
            ServerPlayer player,
            CompoundTag state,
            int centerX,
            int centerZ
    ) {
        // A lookup by stored UUID is tried first. The result is accepted only if the entity is an
        // item carrying this player's heart tags, because a stale UUID could point elsewhere.
        if (state.m_128403_(HEART_UUID_TAG)) {
            Entity entity = chamber.m_8791_(state.m_128342_(HEART_UUID_TAG));
            if (entity instanceof ItemEntity item && isOwnedEntity(item, player, HEART_ENTITY_KIND)) {
                return item;
            }
        }
        AABB searchArea = chamberArea(centerX, centerZ);
        // Fallback scan of the room's box. The first match has its UUID written into the state, so
        // later ticks can use the faster lookup.
        for (ItemEntity candidate : chamber.m_45976_(ItemEntity.class, searchArea)) {
            if (isOwnedEntity(candidate, player, HEART_ENTITY_KIND)) {
                state.m_128362_(HEART_UUID_TAG, candidate.m_20148_());
                return candidate;
            }
        }
        return null;
    }

    /**
     * Spawns the heart item at its floating point with zero motion, after a series of flag calls
     * on it. It is tagged as this player's heart before being added, and its UUID is then recorded
     * in the state.
     */
    private static ItemEntity spawnHeartEntity(
            ServerLevel chamber,
            ServerPlayer player,
            CompoundTag state,
            int centerX,
            int centerZ
    ) {
        Vec3 position = heartPosition(centerX, centerZ);
        ItemEntity heart = new ItemEntity(
                chamber,
                position.f_82479_,
                position.f_82480_,
                position.f_82481_,
                new ItemStack(ModItems.NIGHTMARE_HEART.get())
        );
        heart.m_20242_(true);
        heart.m_20331_(true);
        heart.m_146915_(true);
        heart.m_32062_();
        heart.m_149678_();
        heart.m_20256_(Vec3.f_82478_);
        markOwnedEntity(heart, player, HEART_ENTITY_KIND);
        chamber.m_7967_(heart);
        state.m_128362_(HEART_UUID_TAG, heart.m_20148_());
        return heart;
    }

    /**
     * Resolves the anchor in three steps: stored UUID, then a scan of the box, then creation.
     * Every path reapplies configureInteractionAnchor, so a found anchor is resized and
     * repositioned too.
     */
    private static Interaction ensureAnchorEntity(
            ServerLevel chamber,
            ServerPlayer player,
            CompoundTag state,
            int centerX,
            int centerZ
    ) {
        if (state.m_128403_(ANCHOR_UUID_TAG)) {
            Entity entity = chamber.m_8791_(state.m_128342_(ANCHOR_UUID_TAG));
            if (entity instanceof Interaction interaction
                    && isOwnedEntity(interaction, player, ANCHOR_ENTITY_KIND)) {
                configureInteractionAnchor(interaction, centerX, centerZ);
                return interaction;
            }
        }

        AABB searchArea = chamberArea(centerX, centerZ);
        for (Interaction candidate : chamber.m_45976_(Interaction.class, searchArea)) {
            if (isOwnedEntity(candidate, player, ANCHOR_ENTITY_KIND)) {
                configureInteractionAnchor(candidate, centerX, centerZ);
                state.m_128362_(ANCHOR_UUID_TAG, candidate.m_20148_());
                return candidate;
            }
        }

        Interaction anchor = EntityType.f_271243_.m_20615_(chamber);
        if (anchor == null) {
            // This is the only exception thrown in the class. It escapes from the entry path or
            // from the tick handler.
            throw new IllegalStateException("Could not create the Heart Chamber interaction target");
        }
        configureInteractionAnchor(anchor, centerX, centerZ);
        anchor.m_20331_(true);
        anchor.m_20242_(true);
        anchor.m_20225_(true);
        anchor.m_6593_(Component.m_237113_(ANCHOR_NAME));
        anchor.m_20340_(false);
        markOwnedEntity(anchor, player, ANCHOR_ENTITY_KIND);
        chamber.m_7967_(anchor);
        state.m_128362_(ANCHOR_UUID_TAG, anchor.m_20148_());
        return anchor;
    }

    private static void configureInteractionAnchor(
            Interaction anchor,
            int centerX,
            int centerZ
    ) {
        // Size is corrected only when width or height differs from 1.5 × 2.0 by more than 0.01.
        // The correction round-trips the entity's data through a tag with width, height and
        // response set.
        if (Math.abs(anchor.m_20205_() - 1.5F) > 0.01F
                || Math.abs(anchor.m_20206_() - 2.0F) > 0.01F) {
            CompoundTag entityData = anchor.m_20240_(new CompoundTag());
            entityData.m_128350_("width", 1.5F);
            entityData.m_128350_("height", 2.0F);
            entityData.m_128379_("response", true);
            anchor.m_20258_(entityData);
        }
        // The anchor is always placed 2 blocks toward the heart from the standing spot: z offset
        // 1.25 against the player's 3.25.
        anchor.m_6034_(centerX + 0.5, PLAYER_Y, centerZ + 1.25);
    }

    private static void markOwnedEntity(
            Entity entity,
            ServerPlayer owner,
            String kind
    ) {
        CompoundTag data = entity.getPersistentData();
        data.m_128362_(OWNER_UUID_TAG, owner.m_20148_());
        data.m_128359_(ENTITY_KIND_TAG, kind);
    }

    /**
     * Matching needs an owner UUID present and equal to this player's, plus the exact kind string.
     * Entities without the tags never match.
     */
    private static boolean isOwnedEntity(
            Entity entity,
            ServerPlayer owner,
            String kind
    ) {
        CompoundTag data = entity.getPersistentData();
        return data.m_128403_(OWNER_UUID_TAG)
                && owner.m_20148_().equals(data.m_128342_(OWNER_UUID_TAG))
                && kind.equals(data.m_128461_(ENTITY_KIND_TAG));
    }

    /**
     * Removes this player's heart items and anchors in the room's box. Armor stands tagged with
     * the anchor kind are removed as well.
     */
    private static void cleanupOwnedEntities(
            ServerLevel chamber,
            ServerPlayer player,
            int centerX,
            int centerZ
    ) {
        for (ItemEntity item : chamber.m_45976_(ItemEntity.class, chamberArea(centerX, centerZ))) {
            if (isOwnedEntity(item, player, HEART_ENTITY_KIND)) {
                item.m_146870_();
            }
        }
        for (Interaction interaction : chamber.m_45976_(Interaction.class, chamberArea(centerX, centerZ))) {
            if (isOwnedEntity(interaction, player, ANCHOR_ENTITY_KIND)) {
                interaction.m_146870_();
            }
        }
        for (ArmorStand legacyStand : chamber.m_45976_(
                ArmorStand.class,
                chamberArea(centerX, centerZ)
        )) {
            if (isOwnedEntity(legacyStand, player, ANCHOR_ENTITY_KIND)) {
                legacyStand.m_146870_();
            }
        }
    }

    private static void returnAndGrantHeart(ServerPlayer player, CompoundTag state) {
        MinecraftServer server = player.m_20194_();
        if (server == null) {
            return;
        }

        // Cleanup needs the chamber level, but a missing one does not block the return.
        ServerLevel chamber = server.m_129880_(HEART_CHAMBER);
        if (chamber != null) {
            cleanupOwnedEntities(chamber, player, state.m_128451_(CENTER_X_TAG), state.m_128451_(CENTER_Z_TAG));
        }

        ServerLevel destination = resolveReturnLevel(server, state);
        double x = state.m_128459_(RETURN_X_TAG);
        double y = state.m_128459_(RETURN_Y_TAG);
        double z = state.m_128459_(RETURN_Z_TAG);
        float yaw = state.m_128457_(RETURN_YAW_TAG);
        float pitch = state.m_128457_(RETURN_PITCH_TAG);
        // When the saved level cannot be resolved, the player goes to the m_129783_ level's
        // m_220360_ position instead. The target is centered on the block, raised by one, and
        // given zero yaw and pitch.
        if (destination == null) {
            destination = server.m_129783_();
            BlockPos spawn = destination.m_220360_();
            x = spawn.m_123341_() + 0.5;
            y = spawn.m_123342_() + 1.0;
            z = spawn.m_123343_() + 0.5;
            yaw = 0.0F;
            pitch = 0.0F;
        }

        player.m_8999_(destination, x, y, z, yaw, pitch);
        player.m_20256_(Vec3.f_82478_);
        player.m_183634_();
        // Puts back the value recorded on entry instead of setting a fixed false, then clears the
        // claim state.
        player.m_20331_(state.m_128471_(RETURN_INVULNERABLE_TAG));
        player.getPersistentData().m_128473_(STATE_TAG);

        grantOrDropHeart(player);
        player.m_6330_(ModSounds.NIGHTMARE_STALKER_HEARTBEAT.get(), SoundSource.AMBIENT,
                0.72F, 0.78F);
        player.m_5661_(Component.m_237115_("message.umbralhunt.heart_claimed")
                .m_130940_(ChatFormatting.DARK_RED), true);
    }

    private static ServerLevel resolveReturnLevel(MinecraftServer server, CompoundTag state) {
        // A saved dimension string that cannot be parsed yields null. In that case the spawn
        // fallback in returnAndGrantHeart is used.
        ResourceLocation location = ResourceLocation.m_135820_(state.m_128461_(RETURN_DIMENSION_TAG));
        if (location == null) {
            return null;
        }
        return server.m_129880_(ResourceKey.m_135785_(Registries.f_256858_, location));
    }

    /**
     * Adds one heart to the inventory and, on success, calls the container sync. Otherwise, any
     * items left in the stack are dropped 0.25 above the player with zero motion.
     */
    private static void grantOrDropHeart(ServerPlayer player) {
        ItemStack heart = new ItemStack(ModItems.NIGHTMARE_HEART.get());
        if (player.m_150109_().m_36054_(heart)) {
            player.f_36095_.m_38946_();
            return;
        }
        if (!heart.m_41619_()) {
            ItemEntity dropped = new ItemEntity(
                    player.m_284548_(),
                    player.m_20185_(),
                    player.m_20186_() + 0.25,
                    player.m_20189_(),
                    heart
            );
            dropped.m_20256_(Vec3.f_82478_);
            dropped.m_32061_();
            player.m_284548_().m_7967_(dropped);
        }
    }

    /**
     * Builds a 13 × 15 room from dx −6..6 and dz −7..7, over the nine layers from y 62 to y 70.
     * The lowest layer uses one block wherever |dx| + |dz| is a multiple of 4 and another
     * elsewhere. Layer 63 is filled everywhere. The outer ring and the top layer use the wall
     * block, and the rest gets the interior block.
     */
    private static void buildChamber(ServerLevel chamber, int centerX, int centerZ) {
        chamber.m_46745_(new BlockPos(centerX, CHAMBER_FLOOR_Y, centerZ));
        for (int dx = -6; dx <= 6; dx++) {
            for (int dz = -7; dz <= 7; dz++) {
                for (int y = CHAMBER_FLOOR_Y - 1; y <= CHAMBER_FLOOR_Y + 7; y++) {
                    boolean wall = Math.abs(dx) == 6 || Math.abs(dz) == 7;
                    BlockState blockState;
                    if (y == CHAMBER_FLOOR_Y - 1) {
                        blockState = ((Math.abs(dx) + Math.abs(dz)) % 4 == 0
                                ? Blocks.f_220855_
                                : Blocks.f_50505_).m_49966_();
                    } else if (y == CHAMBER_FLOOR_Y) {
                        blockState = Blocks.f_152498_.m_49966_();
                    } else if (y == CHAMBER_FLOOR_Y + 7 || wall) {
                        blockState = Blocks.f_220863_.m_49966_();
                    } else {
                        blockState = Blocks.f_50016_.m_49966_();
                    }
                    chamber.m_7731_(new BlockPos(centerX + dx, y, centerZ + dz), blockState, 2);
                }
            }
        }
    }

    /**
     * Returns null when there is no compound under STATE_TAG or its stage is 0 or missing, so
     * cleared or blank state counts as no claim.
     */
    private static CompoundTag getState(ServerPlayer player) {
        CompoundTag persistentData = player.getPersistentData();
        // 10 is the NBT compound tag type
        if (!persistentData.m_128425_(STATE_TAG, 10)) {
            return null;
        }
        CompoundTag state = persistentData.m_128469_(STATE_TAG);
        return state.m_128451_(STAGE_TAG) > 0 ? state : null;
    }

    private static void saveState(ServerPlayer player, CompoundTag state) {
        // Puts the given compound under STATE_TAG, replacing any earlier one.
        player.getPersistentData().m_128365_(STATE_TAG, state);
    }

    private static double playerX(int centerX) {
        return centerX + 0.5;
    }

    private static double playerZ(int centerZ) {
        return centerZ + 3.25;
    }

    private static Vec3 heartPosition(int centerX, int centerZ) {
        return new Vec3(centerX + 0.5, 65.28, centerZ + 0.5);
    }

    /**
     * Hand point the heart travels to: slightly to +x of the standing spot and 0.57 short of it in
     * z.
     */
    private static Vec3 handPosition(int centerX, int centerZ) {
        return new Vec3(centerX + 0.84, 65.1, centerZ + 2.68);
    }

    /**
     * The box covers x −7..+7, y 62..71 and z −8..+8 around the center. This encloses every placed
     * block, whose faces reach center+7 in x and center+8 in z, so entity scans are limited to
     * this one room.
     */
    private static AABB chamberArea(int centerX, int centerZ) {
        return new AABB(centerX - 7.0, CHAMBER_FLOOR_Y - 1.0, centerZ - 8.0,
                centerX + 7.0, CHAMBER_FLOOR_Y + 8.0, centerZ + 8.0);
    }
}
