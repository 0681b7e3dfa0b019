// Stand-in for net.neoforged.neoforge.fluids.FluidUtil, not the real class.
package net.neoforged.neoforge.fluids;

public class FluidUtil {
}
