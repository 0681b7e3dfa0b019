/*
 * Grows a sapling by spending haunt. A flat COST_HUNDREDTHS is paid once the first bone-meal pulse
 * succeeds, then up to MAX_PULSES - 1 free pulses follow until the block is no longer a sapling
 * that accepts bone meal. Blocks within GROWTH_RADIUS must be loaded. If a sapling still stands
 * afterwards, the player is told growth was blocked.
 */
package com.meldevel.mortalexpansion.item;

import com.meldevel.mortalexpansion.haunt.HauntManager;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.BoneMealItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.LevelEvent;
import net.minecraft.world.level.block.state.BlockState;

public final class SpectralSaplingGrowth {

    public static final int COST_HUNDREDTHS = 10;
    public static final int MAX_PULSES = 15;
    public static final int GROWTH_RADIUS = 16;

    private SpectralSaplingGrowth() {
    }

    public static InteractionResult use(UseOnContext context) {
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        BlockState state = level.getBlockState(pos);
        // Non-saplings, and saplings that refuse bone meal, return PASS and are left to other
        // handling.
        if (!state.is(BlockTags.SAPLINGS)
                || !(state.getBlock() instanceof BonemealableBlock growable)
                || !growable.isValidBonemealTarget(level, pos, state)) {
            return InteractionResult.PASS;
        }
        if (level.isClientSide) {
            return InteractionResult.SUCCESS;
        }
        if (!(level instanceof ServerLevel server) || context.getPlayer() == null
                || !server.isAreaLoaded(pos, GROWTH_RADIUS)) {
            return InteractionResult.FAIL;
        }
        // Haunt is checked before any growth, so a low reserve costs nothing and shows a message.
        if (HauntManager.getHundredths(server, pos) < COST_HUNDREDTHS) {
            context.getPlayer().displayClientMessage(
                    Component.translatable("message.mortal_expansion.sapling_haunt_low"), true);
            return InteractionResult.FAIL;
        }
        // If the first pulse fails the use returns FAIL and charges nothing.
        if (!BoneMealItem.applyBonemeal(
                new ItemStack(Items.BONE_MEAL),
                server,
                pos,
                context.getPlayer())) {
            return InteractionResult.FAIL;
        }
        // Charged exactly once, however many later pulses run.
        HauntManager.addHundredths(server, pos, -COST_HUNDREDTHS);
        // The count starts at 1 because the first pulse already ran, so there are at most 15 in
        // total. The state is read again each pass because the sapling may already have become a
        // tree.
        for (int i = 1; i < MAX_PULSES; i++) {
            BlockState current = server.getBlockState(pos);
            if (!current.is(BlockTags.SAPLINGS)
                    || !(current.getBlock() instanceof BonemealableBlock next)
                    || !next.isValidBonemealTarget(server, pos, current)
                    || !BoneMealItem.applyBonemeal(
                            new ItemStack(Items.BONE_MEAL),
                            server,
                            pos,
                            context.getPlayer())) {
                break;
            }
        }
        // plant growth particles
        server.levelEvent(LevelEvent.PARTICLES_AND_SOUND_PLANT_GROWTH, pos, 15);
        // A block that is still a sapling means the pulses ended without it growing.
        if (server.getBlockState(pos).is(BlockTags.SAPLINGS)) {
            context.getPlayer().displayClientMessage(
                    Component.translatable("message.mortal_expansion.sapling_growth_blocked"), true);
        }
        // CONSUME is returned even when growth was blocked, since haunt was already spent.
        return InteractionResult.CONSUME;
    }
}
