// Stand-in for net.minecraft.resources.RegistryOps, not the real class.
package net.minecraft.resources;

public class RegistryOps {
}
