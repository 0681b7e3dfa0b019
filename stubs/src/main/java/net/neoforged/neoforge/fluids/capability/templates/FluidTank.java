// Stand-in for net.neoforged.neoforge.fluids.capability.templates.FluidTank, not the real class.
package net.neoforged.neoforge.fluids.capability.templates;

public class FluidTank {
}
