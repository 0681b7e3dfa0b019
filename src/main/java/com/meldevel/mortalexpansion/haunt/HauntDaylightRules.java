/*
 * Decides whether a mob survives daylight from the haunt tier stored on the chunk it stands in,
 * and keeps such mobs from walking out of a sustaining chunk under open sky. Spirits and
 * elementals are immune everywhere. Zombies, skeletons and every other mob in the mod's namespace
 * are covered, but only when a chunk meets their tier threshold. Tiers are read only from chunks
 * that are already loaded, so a chunk that is not loaded never counts as protecting. limitMovement
 * ties the pieces together: it checks applies, then shelterTime, then sustains for the start and
 * destination chunks.
 */
package com.meldevel.mortalexpansion.haunt;

import com.meldevel.mortalexpansion.entity.mob.ElementalEntity;
import com.meldevel.mortalexpansion.entity.mob.SpiritEntity;
import com.meldevel.mortalexpansion.registry.ModAttachments;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.AbstractSkeleton;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.Vec3;

/** Haunt-tier rules that let zombies, skeletons and mod mobs endure daylight. */
public final class HauntDaylightRules {
    private HauntDaylightRules() { }

    /**
     * Spirits and elementals bypass every tier check: sunlightProtected and sustains return true
     * for them at once.
     */
    private static boolean daylightImmune(Mob mob) {
        return mob instanceof SpiritEntity || mob instanceof ElementalEntity;
    }

    /**
     * Immune mobs are excluded first so they are never movement-limited. The namespace test covers
     * any mob registered under the mod's id, not just the named vanilla families.
     */
    public static boolean applies(Mob mob) {
        if (daylightImmune(mob)) return false;
        return mob instanceof Zombie
                || mob instanceof AbstractSkeleton
                || BuiltInRegistries.ENTITY_TYPE.getKey(mob.getType()).getNamespace()
                .equals("mortal_expansion");
    }

    /** True when the already loaded chunk at the position is at least Supernatural. */
    public static boolean protectionAt(ServerLevel level, BlockPos world) {
        // getChunkNow returns null instead of loading the chunk, so an unloaded chunk yields
        // false. Shifting by 4 turns block coordinates into chunk coordinates, since chunks are 16
        // blocks wide.
        LevelChunk chunk = level.getChunkSource().getChunkNow(
                world.getX() >> 4, world.getZ() >> 4);
        return chunk != null && HauntTier.fromId(
                chunk.getData(ModAttachments.HAUNT_TIER)).id()
                >= HauntTier.SUPERNATURAL.id();
    }

    /**
     * && binds tighter than ||, so this reads as immune, or else covered and on the server and
     * standing in a chunk of at least Supernatural tier.
     */
    public static boolean sunlightProtected(Mob mob) {
        return daylightImmune(mob) || applies(mob)
                && mob.level() instanceof ServerLevel level
                && protectionAt(level, mob.blockPosition());
    }

    /**
     * Per-type threshold that sustains compares against. Types not listed need Supernatural, the
     * same level protectionAt uses.
     */
    public static HauntTier minimumDaytimeTier(Mob mob) {
        return switch (BuiltInRegistries.ENTITY_TYPE.getKey(mob.getType()).toString()) {
            case "minecraft:wither_skeleton" -> HauntTier.DEMONIC;
            case "mortal_expansion:ghost" -> HauntTier.DEAD_RISING;
            case "mortal_expansion:phantom" -> HauntTier.DEMONIC;
            case "mortal_expansion:haunt" -> HauntTier.DEMONIC;
            case "mortal_expansion:haint" -> HauntTier.ABOMINABLE;
            default -> HauntTier.SUPERNATURAL;
        };
    }

    /**
     * Like protectionAt, but the threshold depends on the mob's type. An immune mob returns true
     * even when the chunk is not loaded.
     */
    public static boolean sustains(ServerLevel level, BlockPos world, Mob mob) {
        if (daylightImmune(mob)) return true;
        LevelChunk chunk = level.getChunkSource().getChunkNow(
                world.getX() >> 4, world.getZ() >> 4);
        return chunk != null && HauntTier.fromId(
                chunk.getData(ModAttachments.HAUNT_TIER)).id()
                >= minimumDaytimeTier(mob).id();
    }

    /**
     * True in skylit dimensions during the day, or in the last 2,000 ticks of each 24,000-tick
     * cycle, as HauntDaylightWindow computes it.
     */
    public static boolean shelterTime(ServerLevel level) {
        return HauntDaylightWindow.active(level.dimensionType().hasSkyLight(),
                level.isDay(), level.getDayTime());
    }

    /** Stops horizontal movement that would carry the mob out of a sustaining chunk under open sky. */
    public static Vec3 limitMovement(Mob mob, Vec3 movement) {
        // Leaves movement unchanged when it has no horizontal part, when the mob is not covered,
        // on the client, or outside the shelter window.
        if (movement.x == 0.0 && movement.z == 0.0 || !applies(mob)
                || !(mob.level() instanceof ServerLevel level)
                || !shelterTime(level)) return movement;
        BlockPos from = mob.blockPosition();
        BlockPos to = BlockPos.containing(mob.getX() + movement.x,
                mob.getY() + movement.y, mob.getZ() + movement.z);
        // Movement that stays inside one chunk cannot leave a sustaining chunk. For example, x
        // 15.8 plus 0.4 gives block 16, which is chunk 1 rather than chunk 0, so the check
        // continues.
        if (from.getX() >> 4 == to.getX() >> 4
                && from.getZ() >> 4 == to.getZ() >> 4) return movement;
        // Blocks movement only when crossing from a sustaining chunk into one that does not
        // sustain, and the start or the destination is open to the sky. hasChunkAt guards the sky
        // test on the destination. The vertical part is kept, so the mob can still fall or jump.
        return sustains(level, from, mob) && !sustains(level, to, mob)
                && (level.canSeeSky(from) || level.hasChunkAt(to)
                && level.canSeeSky(to))
                ? new Vec3(0.0D, movement.y, 0.0D) : movement;
    }
}
