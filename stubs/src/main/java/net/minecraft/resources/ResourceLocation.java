// Stand-in for net.minecraft.resources.ResourceLocation, not the real class.
package net.minecraft.resources;

public class ResourceLocation {
}
