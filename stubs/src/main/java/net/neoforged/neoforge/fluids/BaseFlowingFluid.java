// Stand-in for net.neoforged.neoforge.fluids.BaseFlowingFluid, not the real class.
package net.neoforged.neoforge.fluids;

import java.util.function.Supplier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;

public abstract class BaseFlowingFluid extends FlowingFluid {
    private final Supplier<? extends Fluid> flowing;
    private final Supplier<? extends Fluid> still;
    private final Supplier<? extends Item> bucket;
    private final Supplier<? extends FluidType> fluidType;

    protected BaseFlowingFluid(Properties p) { still = p.still; flowing = p.flowing; bucket = p.bucket; fluidType = p.fluidType; }

    public FluidType getFluidType() { return fluidType.get(); }

    @Override public Fluid getFlowing() { return flowing.get(); }
    @Override public Fluid getSource() { return still.get(); }
    @Override public Item getBucket() { return bucket == null ? Items.AIR : bucket.get(); }

    public static class Flowing extends BaseFlowingFluid {
        public Flowing(Properties properties) { super(properties); }
    }

    public static class Source extends BaseFlowingFluid {
        public Source(Properties properties) { super(properties); }
        @Override public boolean isSource(FluidState state) { return true; }
    }

    public static class Properties {
        private final Supplier<? extends Fluid> still;
        private final Supplier<? extends Fluid> flowing;
        private Supplier<? extends Item> bucket;
        private final Supplier<? extends FluidType> fluidType;

        public Properties(Supplier<? extends FluidType> fluidType, Supplier<? extends Fluid> still, Supplier<? extends Fluid> flowing) { this.fluidType = fluidType; this.still = still; this.flowing = flowing; }
        public Properties bucket(Supplier<? extends Item> bucket) { this.bucket = bucket; return this; }
        /**
         * block, tickRate, slopeFindDistance and levelDecreasePerBlock ignore their arguments
         * here, while in NeoForge they set the liquid block, tick delay, spread search distance
         * and per-block level drop.
         */
        public Properties block(Supplier<? extends LiquidBlock> block) { return this; }
        public Properties tickRate(int tickRate) { return this; }
        public Properties slopeFindDistance(int distance) { return this; }
        public Properties levelDecreasePerBlock(int decrease) { return this; }
    }
}
