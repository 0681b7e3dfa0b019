// Stand-in for net.neoforged.neoforge.fluids.FluidStack, not the real class.
package net.neoforged.neoforge.fluids;

public class FluidStack {
}
