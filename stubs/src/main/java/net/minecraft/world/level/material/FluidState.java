// Stand-in for net.minecraft.world.level.material.FluidState, not the real class.
package net.minecraft.world.level.material;

import net.minecraft.core.Holder;
import net.minecraft.tags.TagKey;

public final class FluidState {
    private final Fluid fluid;

    /**
     * Only the fluid is held; game states also carry properties.
     */
    FluidState(Fluid fluid) { this.fluid = fluid; }
    public Fluid getType() { return fluid; }
    public boolean isEmpty() { return fluid == Fluids.EMPTY; }
    public boolean isSource() { return fluid.isSource(this); }
    public boolean is(Fluid f) { return fluid == f; }
    public boolean is(TagKey<Fluid> tag) { return fluid.is(tag); }
    public Holder<Fluid> holder() { return fluid.builtInRegistryHolder(); }
}
