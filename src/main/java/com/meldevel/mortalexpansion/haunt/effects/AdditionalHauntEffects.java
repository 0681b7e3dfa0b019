/*
 * Carries out a group of haunt effects for a player and keeps the timed ones running. perform
 * dispatches by effect kind. Some effects act at once: whispers, furnace interference and ghost
 * spawns. Others store an expiry game time in the player's haunt state through start, which
 * refuses while an earlier timer for the same key is still running. Once a second, the level tick
 * reads those timers to replay footsteps, re-mark hostiles and open a pending breach, then cleanup
 * discards temporary ghosts and clears marks whose conditions have lapsed. The damage handler
 * strengthens hits during empowerment.
 */
package com.meldevel.mortalexpansion.haunt.effects;

import com.meldevel.mortalexpansion.blockentity.HauntFurnaceBlockEntity;
import com.meldevel.mortalexpansion.combat.DemiTangibleDamage;
import com.meldevel.mortalexpansion.entity.ModEntityTags;
import com.meldevel.mortalexpansion.entity.mob.GhostEntity;
import com.meldevel.mortalexpansion.haunt.PurificationWardTracker;
import com.meldevel.mortalexpansion.registry.ModBlocks;
import com.meldevel.mortalexpansion.registry.ModEntities;

import java.util.List;
import java.util.stream.StreamSupport;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

public final class AdditionalHauntEffects {
    /**
     * Persistent-data key holding the UUID of the player a temporary ghost belongs to; cleanup
     * handles every mob that carries it.
     */
    public static final String TEMP_OWNER = "MortalExpansionHauntOwner";
    /**
     * Persistent-data key holding the game time at or after which cleanup discards the ghost.
     */
    public static final String EXPIRES = "MortalExpansionHauntExpires";

    private AdditionalHauntEffects() {}

    /**
     * A missing key reads as 0. If the stored time is still ahead of now, nothing changes and
     * false is returned; otherwise now + ticks is stored. For example, with now 1000 and ticks 400
     * the key becomes 1400, and calls before tick 1400 return false.
     */
    private static boolean start(ServerPlayer player, String key, int ticks) {
        CompoundTag state = HauntProtection.state(player);
        if (state.getLong(key) > HauntProtection.now(player)) return false;
        state.putLong(key, HauntProtection.now(player) + ticks);
        HauntProtection.state(player, state);
        return true;
    }

    /**
     * Returns whether the effect actually took place; any kind not handled here yields false.
     */
    public static boolean perform(ServerPlayer player, HauntEffectKind kind) {
        return switch (kind) {
            case HELPFUL_WHISPERS -> whispers(player);
            case EMPOWERMENT -> {
                // A demi-tangible weapon is required only when empowerment starts; the damage
                // handler applies the 400-tick boost later.
                if (!DemiTangibleDamage.isDemiTangibleWeapon(player.getMainHandItem())) yield false;
                boolean ok = start(player, "EmpoweredUntil", 400);
                if (ok) HauntEffects.particles(player);
                yield ok;
            }
            case UNWANTED_COMPANY -> {
                boolean ok = start(player, "CompanyUntil", 120);
                // The footstep sound is placed two blocks behind the direction the player is
                // looking.
                if (ok) HauntEffects.sound(player, SoundEvents.STONE_STEP, player.position().subtract(player.getLookAngle().scale(2.0D)), 0.2F);
                yield ok;
            }
            case FALSE_TRACES -> HauntEffects.shadow(player);
            case RESTLESS_VISITATION -> spawnEncounter(player, 1, 600, false) > 0;
            case INTERFERENCE -> interference(player);
            case MARKED_PRESENCE -> {
                // Marking starts only if at least one qualifying hostile is in range.
                if (hostiles(player).isEmpty()) yield false;
                boolean ok = start(player, "MarkedUntil", 400);
                if (ok) attract(player);
                yield ok;
            }
            case PURSUER -> spawnEncounter(player, 1, 2400, true) > 0;
            case VEIL_BREACH -> {
                // BreachAt holds the time the breach opens, 100 ticks from now. The tick handler
                // spawns the encounter then, but only in the dimension recorded here.
                if (player.serverLevel().getDifficulty() == Difficulty.PEACEFUL || !start(player, "BreachAt", 100)) yield false;
                CompoundTag state = HauntProtection.state(player);
                state.putString("BreachDimension", player.level().dimension().location().toString());
                HauntProtection.state(player, state);
                player.serverLevel().sendParticles(player, ParticleTypes.SOUL, true, player.getX(), player.getY() + 1.0D, player.getZ(), 20, 1.0D, 1.0D, 1.0D, 0.02D);
                yield true;
            }
            default -> false;
        };
    }

    public static boolean whispers(ServerPlayer player) {
        ServerLevel level = player.serverLevel();
        BlockPos found = null;
        // Searches a 25 by 9 by 25 box around the player for the nearest grave moss or gravestone.
        // Positions in unloaded chunks are skipped rather than loaded.
        for (BlockPos pos : BlockPos.betweenClosed(player.blockPosition().offset(-12, -4, -12), player.blockPosition().offset(12, 4, 12))) {
            if (level.getChunkSource().getChunkNow(pos.getX() >> 4, pos.getZ() >> 4) == null) continue;
            BlockState state = level.getBlockState(pos);
            // immutable() is needed because betweenClosed reuses one mutable position on every
            // iteration.
            if ((state.is(ModBlocks.GRAVE_MOSS.get()) || state.is(ModBlocks.GRAVESTONE.get())) && (found == null || pos.distSqr(player.blockPosition()) < found.distSqr(player.blockPosition()))) found = pos.immutable();
        }
        if (found == null) return false;
        HauntEffects.sound(player, SoundEvents.SOUL_ESCAPE.value(), Vec3.atCenterOf(found), 0.4F);
        level.sendParticles(player, ParticleTypes.END_ROD, true, found.getX() + 0.5D, found.getY() + 0.5D, found.getZ() + 0.5D, 8, 0.3D, 0.3D, 0.3D, 0.01D);
        return true;
    }

    public static boolean interference(ServerPlayer player) {
        for (var be : HauntEffects.loadedAnchors(player.serverLevel(), player.position(), 8)) {
            // A furnace qualifies only if it is a lit haunt furnace within 8 blocks (64 squared),
            // its input slot holds something smeltable, and its chunk is not warded.
            if (!(be instanceof HauntFurnaceBlockEntity furnace) || Vec3.atCenterOf(be.getBlockPos()).distanceToSqr(player.position()) > 64.0D || furnace.getItem(0).isEmpty() || !furnace.getBlockState().getValue(BlockStateProperties.LIT) || player.serverLevel().getRecipeManager().getRecipeFor(RecipeType.SMELTING, new SingleRecipeInput(furnace.getItem(0)), player.serverLevel()).isEmpty() || PurificationWardTracker.isChunkProtected(player.serverLevel(), new ChunkPos(be.getBlockPos()))) continue;
            CompoundTag data = furnace.getPersistentData();
            // A furnace is skipped while its 60-tick interference window is still open. The first
            // furnace that qualifies ends the search.
            if (data.getLong("MortalExpansionInterferenceUntil") > HauntProtection.now(player)) continue;
            data.putLong("MortalExpansionInterferenceUntil", HauntProtection.now(player) + 60L);
            furnace.setChanged();
            return true;
        }
        return false;
    }

    /**
     * Returns living intangible monsters within 32 blocks, leaving out any nearer than 8 blocks
     * (64 squared).
     */
    private static List<Mob> hostiles(ServerPlayer player) { return player.serverLevel().getEntitiesOfClass(Mob.class, player.getBoundingBox().inflate(32.0D), mob -> mob.isAlive() && mob.getType().is(ModEntityTags.INTANGIBLE) && mob.getType().getCategory() == MobCategory.MONSTER && mob.distanceToSqr(player) > 64.0D); }

    private static void attract(ServerPlayer player) {
        for (Mob mob : hostiles(player)) {
            // Mobs that already have any target are left alone.
            if (mob.getTarget() != null) continue;
            CompoundTag data = mob.getPersistentData();
            data.putUUID("MortalExpansionMarkedBy", player.getUUID());
            // The mob stores the player's current MarkedUntil, and cleanup compares it against the
            // clock.
            data.putLong("MortalExpansionMarkedUntil", HauntProtection.state(player).getLong("MarkedUntil"));
            mob.setTarget(player);
        }
    }

    public static int spawnEncounter(ServerPlayer player, int maximum, int lifetime, boolean pursuit) {
        ServerLevel level = player.serverLevel();
        // Nothing spawns while any ghost-tagged mob, whoever owns it, is within 48 blocks of the
        // player.
        if (HauntProtection.protectedPlayer(player) || level.getDifficulty() == Difficulty.PEACEFUL || !level.getEntitiesOfClass(Mob.class, player.getBoundingBox().inflate(48.0D), mob -> mob.getPersistentData().hasUUID(TEMP_OWNER)).isEmpty()) return 0;
        int spawned = 0;
        // Spawns at most three ghosts per call, and the loop stops as soon as the monster cap
        // check fails. An attempt without a valid spot is skipped, not retried.
        for (int i = 0; i < Math.min(3, maximum) && HauntEffects.capAllows(level, MobCategory.MONSTER, player.position()); i++) {
            GhostEntity ghost = ModEntities.GHOST.get().create(level);
            if (ghost == null) break;
            var at = HauntEffects.findSpawn(player, ghost, player.position(), 10, true);
            if (at == null || !HauntEffects.spawn(player, ghost, at)) continue;
            ghost.getPersistentData().putUUID(TEMP_OWNER, player.getUUID());
            // Adding lifetime to now gives the expiry that cleanup compares against.
            ghost.getPersistentData().putLong(EXPIRES, HauntProtection.now(player) + lifetime);
            // On every cleanup pass, pursuit ghosts have their target reset to their owner.
            ghost.getPersistentData().putBoolean("MortalExpansionPursuit", pursuit);
            ghost.setTarget(player);
            spawned++;
        }
        return spawned;
    }

    @SubscribeEvent
    public static void damage(LivingIncomingDamageEvent event) {
        // Requires the player to be both the source and the direct entity, which excludes
        // projectiles and other indirect hits.
        if (!(event.getSource().getEntity() instanceof ServerPlayer player) || event.getSource().getDirectEntity() != player) return;
        // Applies a 1.25 multiplier, so an 8-damage hit becomes 10.
        if (HauntProtection.state(player).getLong("EmpoweredUntil") > HauntProtection.now(player) && DemiTangibleDamage.isDemiTangibleWeapon(player.getMainHandItem()) && DemiTangibleDamage.canDamageIntangible(event.getSource())) event.setAmount(event.getAmount() * 1.25F);
    }

    @SubscribeEvent
    public static void tick(LevelTickEvent.Post event) {
        if (!(event.getLevel() instanceof ServerLevel level) || level.getGameTime() % 20L != 0L) return;
        // Timers are compared against the overworld's game time, whichever level is ticking.
        long now = level.getServer().overworld().getGameTime();
        for (ServerPlayer player : level.players()) {
            CompoundTag state = HauntProtection.state(player);
            boolean protectedPlayer = HauntProtection.protectedPlayer(player);
            // Dead, spectating, creative or protected players lose their footstep, mark and breach
            // timers. The empowerment timer is kept.
            if (!player.isAlive() || player.isSpectator() || player.isCreative() || protectedPlayer) {
                state.remove("CompanyUntil");
                state.remove("MarkedUntil");
                state.remove("BreachAt");
                HauntProtection.state(player, state);
                continue;
            }
            if (state.getLong("CompanyUntil") > now) HauntEffects.sound(player, SoundEvents.STONE_STEP, player.position().subtract(player.getLookAngle().scale(2.0D)), 0.15F);
            if (state.getLong("MarkedUntil") > now) attract(player);
            long breach = state.getLong("BreachAt");
            // Checking breach > 0 tells a set timer apart from a missing key.
            if (breach > 0L && breach <= now) {
                // The timer is cleared before anything spawns, so a breach fires at most once
                // whatever the outcome.
                state.remove("BreachAt");
                HauntProtection.state(player, state);
                // The breach still counts only if it is handled within 100 ticks of its due time
                // and the player is in the recorded dimension. For example, if the breach is due
                // at 5000 and is handled at 5020, the gap is 20, which is within the limit, so it
                // counts.
                boolean valid = now - breach <= 100L && state.getString("BreachDimension").equals(level.dimension().location().toString());
                int spawned = valid ? spawnEncounter(player, 3, 600, false) : 0;
                player.displayClientMessage(Component.translatable(spawned > 0 ? "message.mortal_expansion.haunt.breach_open" : "message.mortal_expansion.haunt.breach_fade"), false);
            }
        }
        cleanup(level, now);
    }

    public static void cleanup(ServerLevel level, long now) {
        // Collects the tagged mobs into a list first, so discarding them in the loop does not
        // disturb iteration over the level's entities.
        var managed = StreamSupport.stream(level.getAllEntities().spliterator(), false)
                .filter(candidate -> candidate instanceof Mob
                && (candidate.getPersistentData().hasUUID(TEMP_OWNER) || candidate.getPersistentData().hasUUID("MortalExpansionMarkedBy")))
                .toList();
        for (Entity entity : managed) {
            if (!(entity instanceof Mob mob)) continue;
            CompoundTag data = mob.getPersistentData();
            if (data.hasUUID("MortalExpansionMarkedBy")) {
                ServerPlayer marked = level.getServer().getPlayerList().getPlayer(data.getUUID("MortalExpansionMarkedBy"));
                // A mark is dropped if its time has run out, or if the marking player is gone, in
                // another level, dead, spectating, creative, protected, no longer marking, or more
                // than 32 blocks away (1024 squared).
                if (now >= data.getLong("MortalExpansionMarkedUntil") || marked == null || marked.level() != level || !marked.isAlive() || marked.isSpectator() || marked.isCreative() || HauntProtection.protectedPlayer(marked) || HauntProtection.state(marked).getLong("MarkedUntil") <= now || mob.distanceToSqr(marked) > 1024.0D) {
                    // The target is cleared only if it is still the marking player.
                    if (mob.getTarget() != null && mob.getTarget().getUUID().equals(data.getUUID("MortalExpansionMarkedBy"))) mob.setTarget(null);
                    data.remove("MortalExpansionMarkedBy");
                    data.remove("MortalExpansionMarkedUntil");
                }
            }
            if (!data.hasUUID(TEMP_OWNER)) continue;
            ServerPlayer owner = level.getServer().getPlayerList().getPlayer(data.getUUID(TEMP_OWNER));
            // A temporary ghost is discarded when it expires, when its owner leaves or stops
            // qualifying, when it is more than 48 blocks away (2304 squared), or when it is in a
            // warded chunk.
            if (now >= data.getLong(EXPIRES) || owner == null || owner.level() != level || !owner.isAlive() || owner.isSpectator() || owner.isCreative() || HauntProtection.protectedPlayer(owner) || mob.distanceToSqr(owner) > 2304.0D || PurificationWardTracker.isChunkProtected(level, mob.chunkPosition())) mob.discard();
            else if (data.getBoolean("MortalExpansionPursuit")) mob.setTarget(owner);
        }
    }
}
