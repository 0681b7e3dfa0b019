// Stand-in for net.minecraft.resources.ResourceKey, not the real class.
package net.minecraft.resources;

public class ResourceKey {
}
