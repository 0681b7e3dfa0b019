/*
 * GameTests that check where a Spiritwell may be generated and which nearby block changes its
 * presence blocks. Each test shapes the shared template itself. floor lays a stone layer under
 * clear air, and generate places the registered worldgen feature at a fixed surface cell. The
 * remaining tests either place a well block directly or post NeoForge events and read back whether
 * listeners cancelled them. Positions are relative to the test structure and are converted with
 * absolutePos wherever the level is addressed directly.
 */
package com.meldevel.mortalexpansion.gametest;

import com.meldevel.mortalexpansion.blockentity.SpiritwellBlockEntity;
import com.meldevel.mortalexpansion.registry.ModBlocks;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.piston.PistonBaseBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.util.BlockSnapshot;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.level.PistonEvent;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/** Headless checks for the Spiritwell placement and worldgen gates. */
@GameTestHolder("mortal_expansion")
@PrefixGameTestTemplate(false)
public final class SpiritwellGameTests {
    /**
     * Relative spot where the generator's anchor (surface y=2 plus two) lands and where the other
     * tests place the well directly, so every distance in these tests is measured from it.
     */
    private static final BlockPos WELL = new BlockPos(7, 4, 7);

    /**
     * Builds a 15x15 stone layer at relative y=1 and clears y=2 through 12 to air, giving a known
     * surface at y=2 with nothing left over from the template.
     */
    private static void floor(GameTestHelper helper) {
        for (int x = 0; x < 15; x++) {
            for (int z = 0; z < 15; z++) {
                helper.setBlock(new BlockPos(x, 1, z), Blocks.STONE);
                for (int y = 2; y <= 12; y++) helper.setBlock(new BlockPos(x, y, z), Blocks.AIR);
            }
        }
    }

    /**
     * Looks up the configured feature by registry id and places it with a fixed seed at relative
     * (7,2,7), returning place's success flag so callers can assert either outcome. The assertion
     * throws on a missing entry, so place is never reached with null.
     */
    private static boolean generate(GameTestHelper helper) {
        ConfiguredFeature<?, ? extends Feature<?>> feature = helper.getLevel().registryAccess()
                .registryOrThrow(Registries.CONFIGURED_FEATURE)
                .get(ResourceLocation.fromNamespaceAndPath("mortal_expansion", "spiritwell"));
        helper.assertTrue(feature != null, "Configured worldgen feature loads");
        return feature.place(helper.getLevel(), helper.getLevel().getChunkSource().getGenerator(),
                RandomSource.create(42L), helper.absolutePos(new BlockPos(7, 2, 7)));
    }

    /** Open dry ground with a clear volume above it accepts a well that survives save/load. */
    @GameTest(template = "deferred_items_test")
    public static void worldgen_is_two_blocks_above_land_and_persists(GameTestHelper helper) {
        floor(helper);
        BlockPos surface = helper.absolutePos(new BlockPos(7, 2, 7));
        // After floor, the heightmap top at column (7,7) should be the first air cell, relative
        // y=2; this confirms the feature will see the intended surface before it runs.
        int height = helper.getLevel().getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                surface.getX(), surface.getZ());
        helper.assertTrue(height == surface.getY(),
                "Surface height expected " + surface.getY() + " but was " + height);
        helper.assertTrue(helper.getLevel().getBlockState(surface.below())
                        .isSolidRender(helper.getLevel(), surface.below()),
                "Surface support is solid: " + helper.getLevel().getBlockState(surface.below()));
        // The anchor is two above the surface, relative (7,4,7), which is WELL. The loop then
        // requires every cell within squared distance 4 (a radius-2 ball) to be empty, so a
        // failure here points at the setup rather than the feature.
        BlockPos expectedAnchor = surface.above(2);
        for (BlockPos check : BlockPos.betweenClosed(expectedAnchor.offset(-2, -2, -2),
                expectedAnchor.offset(2, 2, 2))) {
            if (check.distSqr(expectedAnchor) <= 4) {
                helper.assertTrue(helper.getLevel().isEmptyBlock(check),
                        "Unexpected obstacle at " + check + ": "
                                + helper.getLevel().getBlockState(check));
            }
        }
        helper.assertTrue(generate(helper), "Open dry surface generates a well");
        helper.assertBlockPresent(ModBlocks.SPIRITWELL.get(), WELL);
        BlockPos pos = helper.absolutePos(WELL);
        BlockState state = helper.getLevel().getBlockState(pos);
        helper.assertTrue(state.getCollisionShape(helper.getLevel(), pos).isEmpty(), "Intangible collision");
        BlockEntity well = helper.getLevel().getBlockEntity(pos);
        helper.assertTrue(well instanceof SpiritwellBlockEntity, "Dedicated future interaction anchor");
        // Saving with full metadata writes the block entity type id, which loadStatic uses to
        // rebuild the entity; getting a SpiritwellBlockEntity back shows the type round-trips.
        CompoundTag saved = well.saveWithFullMetadata(helper.getLevel().registryAccess());
        helper.assertTrue(BlockEntity.loadStatic(pos, state, saved, helper.getLevel().registryAccess())
                instanceof SpiritwellBlockEntity, "Anchor persists across chunk save/load");
        helper.succeed();
    }

    @GameTest(template = "deferred_items_test")
    public static void worldgen_does_not_replace_water_or_obstacles(GameTestHelper helper) {
        floor(helper);
        // Water in the surface cell must make place return false and must still be there
        // afterwards.
        helper.setBlock(new BlockPos(7, 2, 7), Blocks.WATER);
        helper.assertFalse(generate(helper), "No water surface wells");
        helper.assertBlockPresent(Blocks.WATER, new BlockPos(7, 2, 7));
        helper.setBlock(new BlockPos(7, 2, 7), Blocks.AIR);
        // Stone at (8,4,7) is squared distance 1 from the anchor, inside the radius-2 volume
        // checked in the first test, so generation must refuse here too and no well may appear.
        helper.setBlock(new BlockPos(8, 4, 7), Blocks.STONE);
        helper.assertFalse(generate(helper), "No occupied protection volume");
        helper.assertBlockPresent(Blocks.STONE, new BlockPos(8, 4, 7));
        helper.assertBlockNotPresent(ModBlocks.SPIRITWELL.get(), WELL);
        helper.succeed();
    }

    /** Direct UseOnContext placement follows the normal BlockItem path. */
    @GameTest(template = "deferred_items_test")
    public static void player_placement_is_denied_inside_and_allowed_outside(GameTestHelper helper) {
        floor(helper);
        helper.setBlock(WELL, ModBlocks.SPIRITWELL.get());
        ServerPlayer player = helper.makeMockServerPlayerInLevel();
        // Survival mode makes a successful placement consume an item, so a count still at 2 shows
        // the inside attempt placed nothing.
        player.setGameMode(GameType.SURVIVAL);
        ItemStack stack = new ItemStack(Items.COBBLESTONE, 2);
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        BlockPos inside = helper.absolutePos(new BlockPos(7, 1, 7));
        BlockPos outside = helper.absolutePos(new BlockPos(11, 1, 7));
        // Clicking the top face of the floor at (7,1,7), with the hit point on that face, targets
        // (7,2,7), two below WELL. The later click at (11,1,7) targets (11,2,7), squared distance
        // 20 from WELL.
        stack.useOn(new UseOnContext(player, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(inside).add(0, 0.5, 0), Direction.UP, inside, false)));
        helper.assertBlockPresent(Blocks.AIR, new BlockPos(7, 2, 7));
        helper.assertTrue(stack.getCount() == 2, "Denied placement does not consume items");
        stack.useOn(new UseOnContext(player, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(outside).add(0, 0.5, 0), Direction.UP, outside, false)));
        helper.assertBlockPresent(Blocks.COBBLESTONE, new BlockPos(11, 2, 7));
        player.discard();
        helper.succeed();
    }

    /** Multi-place, piston extension and fluid placement are all cancelled at the protection edge. */
    @GameTest(template = "deferred_items_test")
    public static void multi_place_and_piston_cannot_cross_protection_edge(GameTestHelper helper) {
        // No floor call here, because only events are posted and they read just the positions and
        // states passed to them.
        helper.setBlock(WELL, ModBlocks.SPIRITWELL.get());
        ServerLevel level = helper.getLevel();
        BlockPos near = helper.absolutePos(WELL.offset(2, 0, 0));
        BlockPos far = helper.absolutePos(WELL.offset(3, 0, 0));
        // The farther position is listed first, so the cancel only happens if listeners look past
        // the first snapshot to the one two blocks from WELL.
        List<BlockSnapshot> snapshots = List.of(
                BlockSnapshot.create(level.dimension(), level, far),
                BlockSnapshot.create(level.dimension(), level, near));
        BlockEvent.EntityMultiPlaceEvent multi = new BlockEvent.EntityMultiPlaceEvent(
                snapshots, Blocks.STONE.defaultBlockState(), null);
        NeoForge.EVENT_BUS.post(multi);
        helper.assertTrue(multi.isCanceled(), "Multi-block placement checks every placed position");

        // A west-facing piston at offset 4 with stone at offset 3 would push that stone to offset
        // 2 on extension, the same position the multi-place check treated as protected.
        BlockPos piston = helper.absolutePos(WELL.offset(4, 0, 0));
        level.setBlockAndUpdate(piston, Blocks.PISTON.defaultBlockState()
                .setValue(PistonBaseBlock.FACING, Direction.WEST));
        level.setBlockAndUpdate(far, Blocks.STONE.defaultBlockState());
        PistonEvent.Pre move = new PistonEvent.Pre(
                level, piston, Direction.WEST, PistonEvent.PistonMoveType.EXTEND);
        NeoForge.EVENT_BUS.post(move);
        helper.assertTrue(move.isCanceled(), "Piston cannot push a block inside the radius");

        // Fluid placement is aimed at the offset-2 position, with offset 3 given as the fluid's
        // source cell.
        BlockEvent.FluidPlaceBlockEvent fluid = new BlockEvent.FluidPlaceBlockEvent(
                level, near, far, Blocks.COBBLESTONE.defaultBlockState());
        NeoForge.EVENT_BUS.post(fluid);
        helper.assertTrue(fluid.isCanceled(), "Fluid-generated solid blocks respect protection");
        helper.succeed();
    }
}
