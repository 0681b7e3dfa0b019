// Stand-in for net.neoforged.neoforge.registries.NeoForgeRegistries, not the real class.
package net.neoforged.neoforge.registries;

public class NeoForgeRegistries {
    public static class Keys {
    }
}
