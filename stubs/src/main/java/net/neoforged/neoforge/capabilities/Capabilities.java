// Stand-in for net.neoforged.neoforge.capabilities.Capabilities, not the real class.
package net.neoforged.neoforge.capabilities;

public class Capabilities {
    public static class EnergyStorage {
    }
    public static class FluidHandler {
    }
    public static class ItemHandler {
    }
}
