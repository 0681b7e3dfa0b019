// Stand-in for net.minecraft.core.registries.BuiltInRegistries, not the real class.
package net.minecraft.core.registries;

public class BuiltInRegistries {
}
