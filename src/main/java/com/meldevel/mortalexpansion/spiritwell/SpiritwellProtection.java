/*
 * Cancels, at the highest priority, block placement, fluid solidification and piston moves that
 * would affect blocks near a spiritwell, and cancels breaking a spiritwell. isProtected is the
 * shared test: a loaded spiritwell within distance 2 of the target.
 */
package com.meldevel.mortalexpansion.spiritwell;

import com.meldevel.mortalexpansion.registry.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.piston.PistonStructureResolver;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.common.util.BlockSnapshot;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.level.PistonEvent;

public final class SpiritwellProtection {
    public static final int RADIUS = 2;
    private SpiritwellProtection() {}
    public static boolean isProtected(LevelAccessor level, BlockPos target) {
        for (BlockPos pos : BlockPos.betweenClosed(target.offset(-RADIUS,-RADIUS,-RADIUS), target.offset(RADIUS,RADIUS,RADIUS))) {
            // distSqr at most 4 keeps a sphere inside the 5x5x5 cube, so a diagonal neighbour at
            // offset (2,2,0), with distSqr 8, is not counted. Unloaded chunks are treated as
            // holding no spiritwell.
            if (pos.distSqr(target) <= RADIUS * RADIUS && level.hasChunk(pos.getX() >> 4, pos.getZ() >> 4) && level.getBlockState(pos).is(ModBlocks.SPIRITWELL.get())) return true;
        }
        return false;
    }
    @SubscribeEvent(priority = EventPriority.HIGHEST) public static void onPlace(BlockEvent.EntityPlaceEvent event) {
        if (event instanceof BlockEvent.EntityMultiPlaceEvent multi) {
            // If any replaced block in a multi-block placement is protected or is itself a
            // spiritwell, the whole placement is cancelled.
            for (BlockSnapshot snapshot : multi.getReplacedBlockSnapshots()) if (isProtected(event.getLevel(), snapshot.getPos()) || snapshot.getState().is(ModBlocks.SPIRITWELL.get())) { event.setCanceled(true); return; }
        } else if (isProtected(event.getLevel(), event.getPos()) || event.getBlockSnapshot().getState().is(ModBlocks.SPIRITWELL.get())) event.setCanceled(true);
    }
    @SubscribeEvent(priority = EventPriority.HIGHEST) public static void onFluidSolidification(BlockEvent.FluidPlaceBlockEvent event) {
        if (isProtected(event.getLevel(), event.getPos())) event.setCanceled(true);
    }
    @SubscribeEvent(priority = EventPriority.HIGHEST) public static void onBreak(BlockEvent.BreakEvent event) { if (event.getState().is(ModBlocks.SPIRITWELL.get())) event.setCanceled(true); }
    @SubscribeEvent(priority = EventPriority.HIGHEST) public static void onPiston(PistonEvent.Pre event) {
        boolean extending = event.getPistonMoveType() == PistonEvent.PistonMoveType.EXTEND;
        // An extending piston head moves into the face offset position, so that cell is checked
        // first.
        if (extending && isProtected(event.getLevel(), event.getFaceOffsetPos())) { event.setCanceled(true); return; }
        PistonStructureResolver resolver = event.getStructureHelper(); if (resolver == null || !resolver.resolve()) return;
        // Retracting pistons pull blocks the opposite way, so each pushed block's destination is
        // its current position moved one step in this direction.
        Direction movement = extending ? event.getDirection() : event.getDirection().getOpposite();
        for (BlockPos from : resolver.getToPush()) if (isProtected(event.getLevel(), from.relative(movement))) { event.setCanceled(true); return; }
    }
}
