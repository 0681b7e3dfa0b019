// Stand-in for net.minecraft.core.RegistryAccess, not the real class.
package net.minecraft.core;

public class RegistryAccess {
}
