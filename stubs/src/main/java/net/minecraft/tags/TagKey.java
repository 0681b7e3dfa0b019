// Stand-in for net.minecraft.tags.TagKey, not the real class.
package net.minecraft.tags;

public class TagKey {
}
