// Stand-in for net.neoforged.neoforge.registries.DeferredRegister, not the real class.
package net.neoforged.neoforge.registries;

public class DeferredRegister {
    public static class Blocks {
    }
    public static class DataComponents {
    }
    public static class Items {
    }
}
