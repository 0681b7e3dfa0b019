// Stand-in for net.minecraft.core.HolderLookup, not the real class.
package net.minecraft.core;

public class HolderLookup {
    public static class Provider {
    }
}
