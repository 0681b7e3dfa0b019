// Stand-in for net.minecraft.world.level.material.FlowingFluid, not the real class.
package net.minecraft.world.level.material;

public abstract class FlowingFluid extends Fluid {
    public abstract Fluid getFlowing();
    public abstract Fluid getSource();
    /**
     * Ignores falling; the game sets that property.
     */
    public FluidState getSource(boolean falling) { return getSource().defaultFluidState(); }
    @Override public boolean isSame(Fluid other) { return other == getSource() || other == getFlowing(); }
}
