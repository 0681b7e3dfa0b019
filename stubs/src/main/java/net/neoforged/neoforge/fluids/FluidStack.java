// Stand-in for net.neoforged.neoforge.fluids.FluidStack, not the real class.
package net.neoforged.neoforge.fluids;

import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;

public final class FluidStack {
    public static final FluidStack EMPTY = new FluidStack(null, 0);
    private final Fluid fluid;
    private int amount;

    public FluidStack(Fluid fluid, int amount) { this.fluid = fluid; this.amount = amount; }
    public Fluid getFluid() { return isEmpty() ? Fluids.EMPTY : fluid; }
    public int getAmount() { return isEmpty() ? 0 : amount; }
    public boolean isEmpty() { return this == EMPTY || fluid == null || fluid == Fluids.EMPTY || amount <= 0; }
    public FluidStack copy() { return copyWithAmount(amount); }
    public FluidStack copyWithAmount(int amount) { return isEmpty() || amount <= 0 ? EMPTY : new FluidStack(fluid, amount); }
    /**
     * Compares fluids only, while NeoForge also requires equal data components.
     */
    public static boolean isSameFluidSameComponents(FluidStack a, FluidStack b) { return a.getFluid() == b.getFluid(); }
}
