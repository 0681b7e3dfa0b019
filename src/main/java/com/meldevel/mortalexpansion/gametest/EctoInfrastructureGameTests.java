/*
 * Game tests for the ecto pipe check three things: how a pipe connects to tanks and to other
 * pipes, how those connections change as neighbouring blocks are removed or replaced, and how
 * clicking a pipe arm cycles that arm's mode. Each test builds its own layout around
 * structure-relative position (5, 3, 5), which is converted to world coordinates. Each test drives
 * the level through a mock server player, then discards that player before calling succeed.
 */
package com.meldevel.mortalexpansion.gametest;

import com.meldevel.mortalexpansion.block.EctoPipeBlock;
import com.meldevel.mortalexpansion.blockentity.EctoFluidBlockEntity;
import com.meldevel.mortalexpansion.registry.ModBlocks;
import com.meldevel.mortalexpansion.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.PipeBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/**
 * With prefixing off, the template is looked up by the bare name deferred_items_test instead of a
 * name prefixed with the class name.
 */
@GameTestHolder("mortal_expansion")
@PrefixGameTestTemplate(false)
public final class EctoInfrastructureGameTests {

    @GameTest(template = "deferred_items_test")
    public static void placed_pipe_connects_to_tanks_and_disconnects_after_removal(GameTestHelper h) {
        // absolutePos turns the structure-relative offset into a world position, and every later
        // level call uses world positions.
        BlockPos pos = h.absolutePos(new BlockPos(5, 3, 5));
        ServerLevel level = h.getLevel();
        ServerPlayer player = h.makeMockServerPlayerInLevel();
        // Moving the player eight blocks east keeps its hitbox out of the pipe cell, so placement
        // is not refused because an entity occupies the space.
        player.setPos(pos.getCenter().add(8.0, 0.0, 0.0));

        for (Direction direction : Direction.values()) {
            // A tank sits on every one of the six sides, including the one below that the
            // placement click targets.
            level.setBlock(pos.relative(direction), ModBlocks.ECTANK.get().defaultBlockState(), Block.UPDATE_ALL);
        }
        ItemStack stack = new ItemStack(ModItems.ECTO_PIPE.get());
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        // The hit is on the UP face of the tank below, at its top surface (center plus 0.5).
        // Because of that, the placement position resolves to pos itself.
        BlockPlaceContext context = new BlockPlaceContext(level, player, InteractionHand.MAIN_HAND, stack,
                new BlockHitResult(pos.below().getCenter().add(0.0, 0.5, 0.0), Direction.UP, pos.below(), false));
        // The test calls the item's place method rather than setBlock, so the pipe's own placement
        // logic must compute its connections.
        h.assertTrue(ModItems.ECTO_PIPE.get().place(context).consumesAction(),
                "Pipe places through the native item path");

        for (Direction direction : Direction.values()) {
            h.assertTrue(level.getBlockState(pos).getValue(PipeBlock.PROPERTY_BY_DIRECTION.get(direction)),
                    "Placed pipe connects to every adjacent tank");
        }

        // removeBlock sends neighbour updates, so the pipe is expected to recompute its state and
        // drop NORTH.
        level.removeBlock(pos.north(), false);
        h.assertFalse(level.getBlockState(pos).getValue(PipeBlock.NORTH),
                "Removing a neighbor removes the visible connection");

        level.setBlock(pos.north(), ModBlocks.PURIFIED_ECTANK.get().defaultBlockState(), Block.UPDATE_ALL);
        h.assertTrue(level.getBlockState(pos).getValue(PipeBlock.NORTH),
                "Purified tank is also a visual endpoint");

        level.setBlock(pos.east(), ModBlocks.ECTO_PIPE.get().defaultBlockState(), Block.UPDATE_ALL);
        h.assertTrue(level.getBlockState(pos).getValue(PipeBlock.EAST),
                "Pipes connect to other pipes");

        h.assertTrue(level.getBlockEntity(pos) instanceof EctoFluidBlockEntity
                && level.getBlockEntity(pos.north()) instanceof EctoFluidBlockEntity,
                "Pipes and tanks expose their fluid storage block entities");

        player.discard();
        h.succeed();
    }

    /**
     * For each of the two pipe blocks and each of the six arms, a fully connected pipe is rebuilt
     * and one arm is clicked three times. The test expects that arm's mode to step through 1, 2
     * and 3, the clicked surface face to stay at 0, and the core face to re-enable the arm
     * afterwards.
     */
    @GameTest(template = "deferred_items_test")
    public static void clicking_connected_arm_changes_its_mode_not_its_surface_face(GameTestHelper h) {
        BlockPos pos = h.absolutePos(new BlockPos(5, 3, 5));
        ServerLevel level = h.getLevel();
        ServerPlayer player = h.makeMockServerPlayerInLevel();
        Block[] pipes = {ModBlocks.ECTO_PIPE.get(), ModBlocks.PURIFIED_ECTO_PIPE.get()};

        for (Block pipeBlock : pipes) {
            for (Direction arm : Direction.values()) {
                // Clearing the cell first means each arm starts from a newly placed pipe and not
                // from whatever the previous iteration left behind.
                level.removeBlock(pos, false);
                for (Direction direction : Direction.values()) {
                    level.setBlock(pos.relative(direction), ModBlocks.ECTANK.get().defaultBlockState(), Block.UPDATE_ALL);
                }
                // All six connection properties are set by hand, which bypasses placement logic so
                // every arm exists before it is clicked.
                BlockState state = pipeBlock.defaultBlockState();
                for (Direction direction : Direction.values()) {
                    state = state.setValue(PipeBlock.PROPERTY_BY_DIRECTION.get(direction), true);
                }
                level.setBlock(pos, state, Block.UPDATE_ALL);
                EctoFluidBlockEntity pipe = (EctoFluidBlockEntity)level.getBlockEntity(pos);
                // The clicked face is always perpendicular to the arm: EAST for the UP and DOWN
                // arms, UP for the horizontal arms. That lets the test confirm the click did not
                // change the face's own mode.
                Direction surface = arm.getAxis() == Direction.Axis.Y ? Direction.EAST : Direction.UP;
                // The point is 0.40 along the arm from the center, shifted 0.1875 (3/16 of a
                // block) toward the surface face. For example, for a NORTH arm with an UP surface
                // it is center + (0, 0.1875, -0.40).
                Vec3 location = pos.getCenter()
                        .add(arm.getStepX() * 0.40 + surface.getStepX() * 0.1875,
                             arm.getStepY() * 0.40 + surface.getStepY() * 0.1875,
                             arm.getStepZ() * 0.40 + surface.getStepZ() * 0.1875);
                BlockHitResult hit = new BlockHitResult(location, surface, pos, false);

                for (int mode = 1; mode <= 3; mode++) {
                    // Calling useWithoutItem on the state invokes the block's empty-hand
                    // interaction directly, with no interaction manager in between.
                    state.useWithoutItem(level, player, hit);
                    h.assertTrue(pipe.mode(arm) == mode,
                            "Clicking the arm selects its connected direction for each mode");
                    h.assertTrue(pipe.mode(surface) == 0,
                            "The arm's visible surface face remains unchanged");
                }

                // After the third click the arm is expected to be disabled, so recomputing
                // connections from the neighbours should leave that arm false.
                BlockState detached = EctoPipeBlock.connections(level, pos, state);
                // UPDATE_CLIENTS sends the change without neighbour updates, so nothing recomputes
                // the detached state before it is clicked.
                level.setBlock(pos, detached, Block.UPDATE_CLIENTS);
                h.assertFalse(detached.getValue(PipeBlock.PROPERTY_BY_DIRECTION.get(arm)),
                        "Disabled arm retracts");
                // This point sits 0.1875 from the center toward the retracted arm, on the core
                // face that points that way, and the hit uses that same face.
                BlockHitResult centerHit = new BlockHitResult(pos.getCenter()
                        .add(arm.getStepX() * 0.1875, arm.getStepY() * 0.1875, arm.getStepZ() * 0.1875),
                        arm, pos, false);
                detached.useWithoutItem(level, player, centerHit);
                h.assertTrue(pipe.mode(arm) == 0,
                        "Core face can re-enable a retracted arm");
            }
        }

        player.discard();
        h.succeed();
    }
}
