// Stand-in for net.neoforged.neoforge.fluids.BaseFlowingFluid, not the real class.
package net.neoforged.neoforge.fluids;

public class BaseFlowingFluid {
    public static class Flowing {
    }
    public static class Properties {
    }
    public static class Source {
    }
}
