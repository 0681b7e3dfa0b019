package com.meldevel.mortalexpansion.block;

import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.material.FlowingFluid;

/**
 * The purified ectoplasm fluid's block; how it spreads is set by its fluid in ModFluids.
 */
public class PurifiedEctoplasmLiquidBlock extends LiquidBlock {
    public PurifiedEctoplasmLiquidBlock(FlowingFluid fluid, Properties properties) {
        super(fluid, properties);
    }
}
