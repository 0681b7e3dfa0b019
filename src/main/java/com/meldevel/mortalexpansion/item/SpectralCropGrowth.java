/*
 * Spends haunt to grow a crop in repeated bone-meal pulses. eligible decides whether a block is a
 * crop that can still grow. On the server, use loops up to MAX_PULSES times, each pulse applying
 * one bone meal and deducting COST_PER_PULSE haunt at the spot. The loop stops early when the crop
 * matures, haunt runs out or bone meal fails, and the result is CONSUME if any pulse landed.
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
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.LevelEvent;
import net.minecraft.world.level.block.StemBlock;
import net.minecraft.world.level.block.state.BlockState;

public final class SpectralCropGrowth {

    public static final int COST_PER_PULSE = 1;
    public static final int MAX_PULSES = 16;

    private SpectralCropGrowth() {
    }

    public static boolean eligible(Level level, BlockPos pos, BlockState state) {
        // The block must be in the crops tag and also accept bone meal.
        if (!state.is(BlockTags.CROPS) || !(state.getBlock() instanceof BonemealableBlock growable)) {
            return false;
        }
        if (state.getBlock() instanceof CropBlock crop && crop.isMaxAge(state)) {
            return false;
        }
        // A stem at age 7 counts as fully grown.
        if (state.getBlock() instanceof StemBlock
                && state.getValue(StemBlock.AGE) >= 7) {
            return false;
        }
        return growable.isValidBonemealTarget(level, pos, state);
    }

    public static InteractionResult use(UseOnContext context) {
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        if (!eligible(level, pos, level.getBlockState(pos))) {
            return InteractionResult.PASS;
        }
        // The client reports success without knowing the haunt level; the server decides the real
        // outcome.
        if (level.isClientSide) {
            return InteractionResult.SUCCESS;
        }
        // A player is required because bone meal is applied on their behalf, and blocks within
        // radius 2 must be loaded.
        if (!(level instanceof ServerLevel server) || context.getPlayer() == null
                || !server.isAreaLoaded(pos, 2)) {
            return InteractionResult.FAIL;
        }

        int pulses = 0;
        // Eligibility and haunt are checked before applyBonemeal, so no growth happens once haunt
        // is short. Example: a young crop with haunt 3 gets at most 3 pulses.
        while (pulses < MAX_PULSES
                && eligible(server, pos, server.getBlockState(pos))
                && HauntManager.getValue(server, pos) >= COST_PER_PULSE
                && BoneMealItem.applyBonemeal(
                        new ItemStack(Items.BONE_MEAL),
                        server,
                        pos,
                        context.getPlayer()
                )) {
            // Haunt is deducted only after the bone meal took effect.
            HauntManager.addPoints(server, pos, -COST_PER_PULSE);
            pulses++;
            // plant growth particles
            server.levelEvent(LevelEvent.PARTICLES_AND_SOUND_PLANT_GROWTH, pos, 15);
        }
        // The warning shows only when haunt, not maturity or the pulse cap, is what stopped
        // growth.
        if (eligible(server, pos, server.getBlockState(pos))
                && HauntManager.getValue(server, pos) < COST_PER_PULSE) {
            context.getPlayer().displayClientMessage(
                    Component.translatable("message.mortal_expansion.crop_haunt_empty"),
                    true
            );
        }
        return pulses > 0 ? InteractionResult.CONSUME : InteractionResult.FAIL;
    }
}
