// Stand-in for net.minecraft.core.registries.Registries, not the real class.
package net.minecraft.core.registries;

public class Registries {
}
