/*
 * Game tests for ectoplasm tanks and pipes, all of them EctoFluidBlockEntity instances set at y=3
 * of the test structure by place. They check capacity and per-fill limits through the NeoForge
 * block fluid capability, flow and shared throughput in EctoFluidNetworks.tick, bottlenecks across
 * mixed pipe tiers, face modes changed with cycle, NBT save and load, bucket use, and a mined tank
 * keeping its fluid when placed again. The tests use vanilla water and lava as their fluids.
 */
package com.meldevel.mortalexpansion.gametest;

import com.meldevel.mortalexpansion.blockentity.EctoFluidBlockEntity;
import com.meldevel.mortalexpansion.fluid.EctoFluidNetworks;
import com.meldevel.mortalexpansion.registry.ModBlocks;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/** Server tests for tanks, pipes, capabilities, buckets, and tank items. */
@GameTestHolder("mortal_expansion")
@PrefixGameTestTemplate(false)
public final class EctoFluidGameTests {

    /**
     * Converts the test-relative position to an absolute one, sets the block with full updates,
     * and casts its block entity. The cast fails if the block has no EctoFluidBlockEntity. onLoad
     * is called explicitly so every caller gets an entity whose load hook has already run.
     */
    private static EctoFluidBlockEntity place(GameTestHelper h, int x, int z, net.minecraft.world.level.block.Block block) {
        BlockPos pos = h.absolutePos(new BlockPos(x, 3, z));
        h.getLevel().setBlock(pos, block.defaultBlockState(), Block.UPDATE_ALL);
        EctoFluidBlockEntity be = (EctoFluidBlockEntity) h.getLevel().getBlockEntity(pos);
        be.onLoad();
        return be;
    }

    @GameTest(template = "deferred_items_test")
    public static void capacities_simulation_and_saved_fluid(GameTestHelper h) {
        net.minecraft.world.level.block.Block[] blocks = {
                ModBlocks.ECTANK.get(), ModBlocks.PURIFIED_ECTANK.get(),
                ModBlocks.ECTO_PIPE.get(), ModBlocks.PURIFIED_ECTO_PIPE.get()};
        // The capacities line up by index with blocks: two tanks, then the basic and purified
        // pipes.
        int[] capacities = {16_000, 64_000, 2_000, 8_000};
        for (int i = 0; i < blocks.length; i++) {
            EctoFluidBlockEntity be = place(h, 2 + i, 2, blocks[i]);
            h.assertTrue(be.tank.getCapacity() == capacities[i], "Correct storage capacity");
            IFluidHandler handler = h.getLevel().getCapability(
                    Capabilities.FluidHandler.BLOCK, be.getBlockPos(), Direction.UP);
            h.assertTrue(handler != null, "Native fluid capability is registered");
            // Tanks take their whole capacity in one fill, while pipes are capped per fill at 500
            // (basic) or 2,000 (purified). The purified pipe therefore accepts 2,000 of 100,000 mB
            // even though it holds 8,000.
            int expected = i < 2 ? capacities[i] : i == 2 ? 500 : 2_000;
            // A simulated fill must report the accepted amount and leave the tank empty.
            h.assertTrue(handler.fill(new FluidStack(Fluids.WATER, 100_000),
                    IFluidHandler.FluidAction.SIMULATE) == expected && be.tank.isEmpty(),
                    "Simulation respects capacity and rate without consuming either");
            h.assertTrue(handler.fill(new FluidStack(Fluids.WATER, 100_000),
                    IFluidHandler.FluidAction.EXECUTE) == expected, "Execution accepts the simulated amount");
            // The tank now holds water, so any lava must be refused.
            h.assertTrue(handler.fill(new FluidStack(Fluids.LAVA, 100),
                    IFluidHandler.FluidAction.EXECUTE) == 0, "Different fluids cannot mix");
            if (be.isPipe()) {
                // Changes the north face mode on pipes so the save check compares a value that
                // cycle has actually set.
                be.cycle(Direction.NORTH);
            }
            CompoundTag saved = be.saveWithoutMetadata(h.getLevel().registryAccess());
            // A fresh entity outside the level is loaded from the saved tag, so the fluid and face
            // mode can only come from NBT.
            EctoFluidBlockEntity restored = new EctoFluidBlockEntity(be.getBlockPos(), be.getBlockState());
            restored.loadAdditional(saved, h.getLevel().registryAccess());
            h.assertTrue(restored.tank.getFluidAmount() == expected
                    && restored.mode(Direction.NORTH) == be.mode(Direction.NORTH),
                    "Fluid and face settings survive saving");
        }
        h.succeed();
    }

    /**
     * Layout: source tank at x=2, pipe at x=3, sink tank east of the pipe, and branch tank south
     * of it, so the pipe has two outputs.
     */
    private static void rate(GameTestHelper h, boolean purified) {
        EctoFluidBlockEntity source = place(h, 2, 5, ModBlocks.PURIFIED_ECTANK.get());
        EctoFluidBlockEntity pipe = place(h, 3, 5, purified
                ? ModBlocks.PURIFIED_ECTO_PIPE.get() : ModBlocks.ECTO_PIPE.get());
        EctoFluidBlockEntity sink = place(h, 4, 5, ModBlocks.PURIFIED_ECTANK.get());
        EctoFluidBlockEntity branch = place(h, 3, 6, ModBlocks.PURIFIED_ECTANK.get());
        source.tank.fill(new FluidStack(Fluids.WATER, 16_000), IFluidHandler.FluidAction.EXECUTE);
        pipe.cycle(Direction.WEST); // cycle the face toward the source
        EctoFluidNetworks.tick(h.getLevel());
        // The per-tick rate is shared by both outputs, so sink plus branch together must equal 500
        // or 2,000, not that amount each.
        int expected = purified ? 2_000 : 500;
        h.assertTrue(sink.tank.getFluidAmount() + branch.tank.getFluidAmount() == expected,
                "Branches share the exact pipe transfer rate");
        // Processing the mutated network again during the same server tick must not multiply throughput.
        EctoFluidNetworks.tick(h.getLevel());
        h.assertTrue(sink.tank.getFluidAmount() + branch.tank.getFluidAmount() == expected,
                "Repeated work in one tick cannot multiply throughput");
        // Fluid that left the source must be found in the pipe, sink or branch, totalling the
        // original 16,000.
        h.assertTrue(source.tank.getFluidAmount() + pipe.tank.getFluidAmount()
                + sink.tank.getFluidAmount() + branch.tank.getFluidAmount() == 16_000, "Transfer conserves fluid");
        h.succeed();
    }

    @GameTest(template = "deferred_items_test")
    public static void basic_pipe_shared_rate_is_500(GameTestHelper h) {
        rate(h, false);
    }

    @GameTest(template = "deferred_items_test")
    public static void purified_pipe_shared_rate_is_2000(GameTestHelper h) {
        rate(h, true);
    }

    @GameTest(template = "deferred_items_test")
    public static void mixed_tiers_respect_bottleneck(GameTestHelper h) {
        // Source, purified pipe, basic pipe and sink in a straight line, so the basic pipe's rate
        // limits the whole route.
        EctoFluidBlockEntity source = place(h, 2, 5, ModBlocks.PURIFIED_ECTANK.get());
        EctoFluidBlockEntity fast = place(h, 3, 5, ModBlocks.PURIFIED_ECTO_PIPE.get());
        EctoFluidBlockEntity slow = place(h, 4, 5, ModBlocks.ECTO_PIPE.get());
        EctoFluidBlockEntity sink = place(h, 5, 5, ModBlocks.PURIFIED_ECTANK.get());
        source.tank.fill(new FluidStack(Fluids.WATER, 16_000), IFluidHandler.FluidAction.EXECUTE);
        fast.cycle(Direction.WEST);
        EctoFluidNetworks.tick(h.getLevel());
        h.assertTrue(sink.tank.getFluidAmount() == 500, "The basic pipe limits a mixed route to 500 mB per tick");
        h.assertTrue(source.tank.getFluidAmount() + fast.tank.getFluidAmount()
                + slow.tank.getFluidAmount() + sink.tank.getFluidAmount() == 16_000, "Buffer balancing conserves fluid");
        h.succeed();
    }

    @GameTest(template = "deferred_items_test")
    public static void blocked_output_and_disabled_faces_keep_fluid(GameTestHelper h) {
        EctoFluidBlockEntity pipe = place(h, 3, 5, ModBlocks.ECTO_PIPE.get());
        EctoFluidBlockEntity sink = place(h, 4, 5, ModBlocks.ECTANK.get());
        pipe.tank.fill(new FluidStack(Fluids.WATER, 2_000), IFluidHandler.FluidAction.EXECUTE);
        // The sink is filled to its full 16,000 capacity with lava, so it is both full and holds a
        // different fluid.
        sink.tank.fill(new FluidStack(Fluids.LAVA, 16_000), IFluidHandler.FluidAction.EXECUTE); // full/incompatible
        EctoFluidNetworks.tick(h.getLevel());
        h.assertTrue(pipe.tank.getFluidAmount() == 2_000 && sink.tank.getFluidAmount() == 16_000,
                "Incompatible full output loses no fluid");
        // Three cycles bring the east face to the mode that the checks below expect to block all
        // transfer.
        pipe.cycle(Direction.EAST);
        pipe.cycle(Direction.EAST);
        pipe.cycle(Direction.EAST);
        // Emptying the sink means it could accept water again, so only the face mode can stop the
        // next tick's transfer.
        sink.tank.drain(16_000, IFluidHandler.FluidAction.EXECUTE);
        EctoFluidNetworks.tick(h.getLevel());
        h.assertTrue(pipe.tank.getFluidAmount() == 2_000 && sink.tank.isEmpty(),
                "Disabled face prevents transfer");
        // handler(EAST) is the capability view for that face; a disabled face must refuse both
        // drain and fill.
        h.assertTrue(pipe.handler(Direction.EAST).drain(500, IFluidHandler.FluidAction.EXECUTE).isEmpty()
                && pipe.handler(Direction.EAST).fill(new FluidStack(Fluids.WATER, 500),
                        IFluidHandler.FluidAction.EXECUTE) == 0, "Disabled capability blocks automation in both directions");
        h.succeed();
    }

    @GameTest(template = "deferred_items_test")
    public static void bucket_and_mined_block_retain_fluid(GameTestHelper h) {
        EctoFluidBlockEntity be = place(h, 3, 5, ModBlocks.ECTANK.get());
        ServerPlayer player = h.makeMockServerPlayerInLevel();
        // Survival mode lets the test check that the water bucket is replaced with an empty one.
        player.setGameMode(GameType.SURVIVAL);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.WATER_BUCKET));
        // Uses the bucket on the tank's top face, as a player click would.
        BlockHitResult hit = new BlockHitResult(be.getBlockPos().getCenter(), Direction.UP, be.getBlockPos(), false);
        be.getBlockState().useItemOn(player.getMainHandItem(), h.getLevel(), player, InteractionHand.MAIN_HAND, hit);
        h.assertTrue(be.tank.getFluidAmount() == 1_000 && player.getMainHandItem().is(Items.BUCKET),
                "Bucket fills the tank and returns an empty bucket");

        // Drops are computed with the block entity and a pickaxe so the tank item can carry the
        // tank's fluid.
        List<ItemStack> drops = Block.getDrops(
                be.getBlockState(), h.getLevel(), be.getBlockPos(), be, player, new ItemStack(Items.IRON_PICKAXE));
        h.assertTrue(drops.size() == 1, "Mining returns one portable tank");
        ItemStack stack = drops.getFirst();
        BlockPos target = be.getBlockPos();
        // Removes the tank and puts stone below it, so the placement has a surface to click.
        h.getLevel().removeBlock(target, false);
        h.getLevel().setBlock(target.below(), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        BlockPlaceContext context = new BlockPlaceContext(h.getLevel(), player, InteractionHand.MAIN_HAND, stack,
                new BlockHitResult(target.below().getCenter().add(0, 0.5, 0), Direction.UP, target.below(), false));
        // The click lands on the top surface of the stone (its center raised by 0.5), so the tank
        // is placed back at target.
        h.assertTrue(((BlockItem) stack.getItem()).place(context).consumesAction(),
                "Filled tank can be placed again");
        EctoFluidBlockEntity restored = (EctoFluidBlockEntity) h.getLevel().getBlockEntity(target);
        h.assertTrue(restored.tank.getFluidAmount() == 1_000 && restored.tank.getFluid().getFluid() == Fluids.WATER,
                "Native block item restores its saved fluid");
        player.discard();
        h.succeed();
    }

}
