/*
 * Builds two tanks joined by one pipe and checks the fluid path end to end. Buckets fill a tank,
 * and clicking a pipe arm sets that side's mode. The pipe moves fluid at a fixed rate without
 * losing any, and a mined tank's item keeps its contents. The source tank, pipe and sink sit in a
 * row along x at y 70, and the amounts asserted after each tick rely on the pipe being the only
 * link between them.
 */
package com.meldevel.mortalexpansion.machine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meldevel.mortalexpansion.TestGame;
import com.meldevel.mortalexpansion.block.EctoPipeBlock;
import com.meldevel.mortalexpansion.blockentity.EctoFluidBlockEntity;
import com.meldevel.mortalexpansion.registry.ModBlocks;
import com.meldevel.mortalexpansion.registry.ModItems;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class EctoPipeNetworkTest {
    @Test
    void bucketedTankFeedsAnotherThroughAPipeAtItsRateAndAMinedTankKeepsItsFluid() {
        MinecraftServer server = TestGame.server();
        ServerLevel level = server.overworld();
        ServerPlayer player = TestGame.player(server, "Plumber");
        BlockPos source = new BlockPos(0, 70, 0), pipe = source.east(), sink = pipe.east();
        level.setBlockAndUpdate(source, ModBlocks.ECTANK.get().defaultBlockState());
        level.setBlockAndUpdate(sink, ModBlocks.ECTANK.get().defaultBlockState());
        // Each pass hands the player a fresh bucket, since a use on the tank leaves an empty
        // bucket in the hand, as the next assertion checks; three buckets make the 3000 asserted
        // below, 1000 each.
        for (int i = 0; i < 3; i++) {
            player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.LIQUID_ECTOPLASM_BUCKET.get()));
            level.getBlockState(source).useItemOn(player.getMainHandItem(), level, player, InteractionHand.MAIN_HAND,
                    new BlockHitResult(Vec3.atCenterOf(source), Direction.UP, source, false));
        }
        assertTrue(player.getMainHandItem().is(Items.BUCKET));
        EctoFluidBlockEntity tank = (EctoFluidBlockEntity) level.getBlockEntity(source);
        assertEquals(3000, tank.tank.getFluidAmount());
        // A placed pipe shows arms toward both tanks; clicking the west arm makes that side an input.
        BlockItem pipeItem = (BlockItem) ModItems.ECTO_PIPE.get();
        pipeItem.place(new BlockPlaceContext(level, player, InteractionHand.MAIN_HAND, new ItemStack(pipeItem),
                new BlockHitResult(Vec3.atCenterOf(pipe), Direction.UP, pipe, false)));
        assertTrue(level.getBlockState(pipe).getValue(EctoPipeBlock.WEST) && level.getBlockState(pipe).getValue(EctoPipeBlock.EAST));
        level.getBlockState(pipe).useWithoutItem(level, player,
                new BlockHitResult(Vec3.atCenterOf(pipe).add(-0.45, 0, 0), Direction.UP, pipe, false));
        assertEquals(EctoFluidBlockEntity.INPUT, ((EctoFluidBlockEntity) level.getBlockEntity(pipe)).mode(Direction.WEST));
        TestGame.tick(1);
        EctoFluidBlockEntity target = (EctoFluidBlockEntity) level.getBlockEntity(sink);
        // The first tick moves 500; three more ticks reach 2000, i.e. 500 per tick over four
        // ticks.
        assertEquals(500, target.tank.getFluidAmount());
        TestGame.tick(3);
        assertEquals(2000, target.tank.getFluidAmount());
        // Source, sink and whatever the pipe holds still add up to the 3000 poured in, so the
        // transfer neither creates nor loses fluid.
        assertEquals(3000, tank.tank.getFluidAmount() + target.tank.getFluidAmount()
                + ((EctoFluidBlockEntity) level.getBlockEntity(pipe)).tank.getFluidAmount());
        // Mined, the sink drops one tank item carrying its fluid, which comes back when placed.
        List<ItemStack> drops = Block.getDrops(level.getBlockState(sink), level, sink, target, player, new ItemStack(Items.IRON_PICKAXE));
        assertEquals(1, drops.size());
        level.removeBlock(sink, false);
        BlockPos elsewhere = new BlockPos(5, 70, 5);
        ((BlockItem) drops.getFirst().getItem()).place(new BlockPlaceContext(level, player, InteractionHand.MAIN_HAND, drops.getFirst(),
                new BlockHitResult(Vec3.atCenterOf(elsewhere), Direction.UP, elsewhere, false)));
        assertEquals(2000, ((EctoFluidBlockEntity) level.getBlockEntity(elsewhere)).tank.getFluidAmount());
    }
}
