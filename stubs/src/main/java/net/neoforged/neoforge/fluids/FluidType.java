// Stand-in for net.neoforged.neoforge.fluids.FluidType, not the real class.
package net.neoforged.neoforge.fluids;

public class FluidType {
    public static class Properties {
    }
}
