package com.meldevel.mortalexpansion.entity.mob;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

/** Shared passage checks for mobs that phase through ordinary walls. */
public final class SpectralPhasingRules {
    public static final int MAX_TRACKING_BLOCK_LAYERS = 4;

    public static final TagKey<Block> INTANGIBLE_SOLID = TagKey.create(
            Registries.BLOCK,
            ResourceLocation.fromNamespaceAndPath("mortal_expansion", "intangible_solid"));

    private SpectralPhasingRules() {
    }

    /** Returns whether the mob can track the target along the sampled eye line. */
    public static boolean canTrackThroughBlocks(Entity mob, Entity target) {
        Level level = mob.level();
        Vec3 from = mob.getEyePosition();
        Vec3 to = target.getEyePosition();
        Vec3 delta = to.subtract(from);
        double distance = delta.length();
        // Eyes at the same point always count as trackable.
        if (distance <= 1.0E-6D) return true;

        // Samples every quarter block, leaving out both eye points. A distance of 3 gives 12 steps
        // and samples 1 through 11.
        int steps = Math.max(1, (int)Math.ceil(distance * 4.0D));
        Set<BlockPos> blockingCells = new HashSet<>();
        for (int i = 1; i < steps; i++) {
            Vec3 sample = from.add(delta.scale((double)i / steps));
            BlockPos position = BlockPos.containing(sample);
            // Salt and spirit torch barriers block spectral vision as well as movement.
            if (HolySaltBarrierTracker.hasSaltColumn(level, position.getX(), position.getZ())
                    || SpiritTorchBarrierTracker.hasBarrierColumn(level, position.getX(), position.getZ())) return false;
            BlockState state = level.getBlockState(position);
            // Tagged blocks seal the line at once, however few solid blocks have been crossed.
            if (state.is(INTANGIBLE_SOLID)) return false;
            // Successive samples in the same block count once; more than four distinct
            // solid blocks seal a tracking line.
            VoxelShape shape = state.getCollisionShape(level, position);
            if (!shape.isEmpty()) {
                blockingCells.add(position.immutable());
                // The fifth distinct solid block fails the check.
                if (blockingCells.size() > MAX_TRACKING_BLOCK_LAYERS) return false;
            }
        }
        return true;
    }

    /** Returns whether every block in the horizontal destination can be crossed spectrally. */
    public static boolean canEnterHorizontally(Entity mob, AABB destination) {
        Level level = mob.level();
        // Only barriers and tagged blocks stop horizontal entry, and ordinary solids never do.
        // Deflating keeps a box that touches a block edge from counting the neighbour.
        return BlockPos.betweenClosedStream(destination.deflate(0.0001D)).noneMatch(position ->
                HolySaltBarrierTracker.hasSaltColumn(level, position.getX(), position.getZ())
                        || SpiritTorchBarrierTracker.hasBarrierColumn(level, position.getX(), position.getZ())
                        || level.getBlockState(position).is(INTANGIBLE_SOLID));
    }
}
