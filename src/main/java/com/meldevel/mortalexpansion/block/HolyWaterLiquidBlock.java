package com.meldevel.mortalexpansion.block;

import com.meldevel.mortalexpansion.haunt.effects.HauntProtection;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FlowingFluid;

/**
 * Holy water blesses the players standing in it. HauntProtection.bless limits how often contact
 * counts, so it is called on every contact.
 */
public class HolyWaterLiquidBlock extends LiquidBlock {
    public HolyWaterLiquidBlock(FlowingFluid fluid, Properties properties) {
        super(fluid, properties);
    }

    @Override
    protected void entityInside(BlockState state, Level level, BlockPos pos, Entity entity) {
        if (entity instanceof ServerPlayer player) {
            HauntProtection.bless(player);
        }
    }
}
