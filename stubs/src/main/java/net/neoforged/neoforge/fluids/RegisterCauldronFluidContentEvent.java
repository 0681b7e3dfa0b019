// Stand-in for net.neoforged.neoforge.fluids.RegisterCauldronFluidContentEvent, not the real class.
package net.neoforged.neoforge.fluids;

public class RegisterCauldronFluidContentEvent {
}
