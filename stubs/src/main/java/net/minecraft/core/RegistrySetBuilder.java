// Stand-in for net.minecraft.core.RegistrySetBuilder, not the real class.
package net.minecraft.core;

public class RegistrySetBuilder {
}
