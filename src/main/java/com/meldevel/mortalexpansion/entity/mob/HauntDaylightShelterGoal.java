/*
 * Server-side movement goal that, during shelter time, walks a mob that stands under open sky and
 * off sustaining ground toward a nearby reachable spot that is either sustaining or roofed. canUse
 * checks the preconditions and allows one search per 80 game ticks. findShelter samples a grid,
 * ranks the candidates and stores the first reachable path and its destination, which start hands
 * to navigation. canContinueToUse and tick cap the run at 200 ticks, and stop clears the stored
 * path and destination.
 */
package com.meldevel.mortalexpansion.entity.mob;

import com.meldevel.mortalexpansion.haunt.HauntDaylightRules;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.pathfinder.Path;

/**
 * Lets sun-exposed haunted mobs pathfind to sustaining ground or to a spot without sky access,
 * for a bounded number of ticks.
 */
public final class HauntDaylightShelterGoal extends Goal {
    private final PathfinderMob mob;
    private Path shelterPath;
    private BlockPos destination;
    /**
     * Game time before which canUse will not search again; it starts at 0, so the first check may
     * search at once.
     */
    private long nextSearch;
    /**
     * Counts down once per tick from the value set in start; canContinueToUse ends the goal when
     * it reaches 0.
     */
    private int remainingTicks;

    public HauntDaylightShelterGoal(PathfinderMob mob) {
        this.mob = mob;
        // Only the MOVE flag is claimed, so this goal competes with other movement goals but not
        // with look or target goals.
        setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        // Every precondition must hold: server level, AI enabled, shelter time, current block not
        // sustaining, sky visible, cooldown elapsed. Failing any of them returns false without
        // resetting the cooldown.
        if (!(mob.level() instanceof ServerLevel level) || mob.isNoAi()
                || !HauntDaylightRules.shelterTime(level)
                || HauntDaylightRules.sustains(level, mob.blockPosition(), mob)
                || !level.canSeeSky(mob.blockPosition())
                || level.getGameTime() < nextSearch) {
            return false;
        }
        // The cooldown is set before searching, so a failed search also waits 80 ticks (4 seconds
        // at 20 ticks per second) before retrying.
        nextSearch = level.getGameTime() + 80L;
        return findShelter(level);
    }

    private boolean findShelter(ServerLevel level) {
        List<Candidate> candidates = new ArrayList<>();
        BlockPos origin = mob.blockPosition();
        // Samples a 17 by 17 grid with 4-block spacing (offsets -32, -28, ..., 32), which gives
        // 289 columns and at most 578 candidates.
        for (int dx = -32; dx <= 32; dx += 4) {
            for (int dz = -32; dz <= 32; dz += 4) {
                int x = origin.getX() + dx;
                int z = origin.getZ() + dz;
                // getChunkNow returns only chunks that are already loaded, so columns in unloaded
                // chunks are skipped rather than loaded; x >> 4 floors negatives, e.g. x = -1
                // gives chunk -1.
                LevelChunk chunk = level.getChunkSource().getChunkNow(x >> 4, z >> 4);
                if (chunk == null) {
                    continue;
                }
                addCandidate(level, new BlockPos(x, origin.getY(), z), candidates);
                // A second candidate sits one block above the top motion-blocking non-leaf block,
                // using local column coordinates (x = -1 gives 15). It is skipped when it equals
                // the mob's own Y, to avoid a duplicate.
                int y = chunk.getHeight(
                        Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                        x & 15, z & 15) + 1;
                if (y != origin.getY()) {
                    addCandidate(level, new BlockPos(x, y, z), candidates);
                }
            }
        }
        // Since false sorts before true, sustaining candidates come first, then each group is
        // ordered nearest first by squared distance.
        candidates.sort(Comparator.comparing((Candidate c) -> !c.haunted())
                .thenComparingDouble(Candidate::distance));
        int hauntedAttempts = 0;
        int shadeAttempts = 0;
        for (Candidate candidate : candidates) {
            // The post-increment lets the first 12 candidates of each kind through and skips the
            // 13th and later, so there are at most 24 path computations.
            if (candidate.haunted() ? hauntedAttempts++ >= 12 : shadeAttempts++ >= 12) continue;
            Path path = mob.getNavigation().createPath(candidate.pos(), 0);
            // canReach rejects partial paths that stop short of the candidate.
            if (path != null && path.canReach()) {
                shelterPath = path;
                destination = candidate.pos();
                return true;
            }
        }
        return false;
    }

    private void addCandidate(ServerLevel level, BlockPos pos, List<Candidate> candidates) {
        // The upper build bound is exclusive.
        if (pos.getY() < level.getMinBuildHeight() || pos.getY() >= level.getMaxBuildHeight()) {
            return;
        }
        boolean haunted = HauntDaylightRules.sustains(level, pos, mob);
        // A non-sustaining spot that can see the sky gives no shelter.
        if (!haunted && level.canSeeSky(pos)) return;
        // The block below must have a full collision shape, the spot must be free of fluid, and
        // the mob's bounding box must fit when shifted to the block centre with its feet at pos Y.
        if (!level.getBlockState(pos.below()).isCollisionShapeFullBlock(level, pos.below())
                || !level.getFluidState(pos).isEmpty()
                || !level.noCollision(mob, mob.getBoundingBox().move(
                        pos.getX() + 0.5 - mob.getX(), pos.getY() - mob.getY(),
                        pos.getZ() + 0.5 - mob.getZ()))) {
            return;
        }
        candidates.add(new Candidate(pos.immutable(), haunted, mob.distanceToSqr(
                pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5)));
    }

    @Override
    public void start() {
        // 200 ticks is about 10 seconds; the path is followed at 1.15 times normal speed.
        remainingTicks = 200;
        mob.getNavigation().moveTo(shelterPath, 1.15D);
    }

    @Override
    public boolean canContinueToUse() {
        // Navigation being done covers both arrival and a lost path.
        if (!(mob.level() instanceof ServerLevel level) || destination == null
                || !HauntDaylightRules.shelterTime(level)
                || remainingTicks <= 0
                || mob.getNavigation().isDone()) {
            return false;
        }
        // Ends the goal rather than query a destination whose chunk is not loaded.
        if (level.getChunkSource().getChunkNow(destination.getX() >> 4, destination.getZ() >> 4)
                == null) {
            return false;
        }
        // Keeps going only while the mob is still exposed and unsustained and the destination
        // still qualifies, so reaching a roof or sustaining ground ends the goal.
        return level.canSeeSky(mob.blockPosition())
                && !HauntDaylightRules.sustains(level, mob.blockPosition(), mob)
                && (HauntDaylightRules.sustains(level, destination, mob)
                || !level.canSeeSky(destination));
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        // Ticking every game tick makes remainingTicks count real ticks.
        return true;
    }

    @Override
    public void tick() {
        remainingTicks--;
    }

    @Override
    public void stop() {
        // Stopping navigation keeps the mob from walking on toward the destination after the goal
        // ends.
        mob.getNavigation().stop();
        shelterPath = null;
        destination = null;
    }

    private record Candidate(BlockPos pos, boolean haunted, double distance) {
    }
}
