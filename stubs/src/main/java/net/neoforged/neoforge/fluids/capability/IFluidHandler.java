// Stand-in for net.neoforged.neoforge.fluids.capability.IFluidHandler, not the real class.
package net.neoforged.neoforge.fluids.capability;

public class IFluidHandler {
    public static class FluidAction {
    }
}
