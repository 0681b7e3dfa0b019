// Stand-in for net.minecraft.tags.FluidTags, not the real class.
package net.minecraft.tags;

public class FluidTags {
}
