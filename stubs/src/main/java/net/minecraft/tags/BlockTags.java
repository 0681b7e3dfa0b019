// Stand-in for net.minecraft.tags.BlockTags, not the real class.
package net.minecraft.tags;

public class BlockTags {
}
