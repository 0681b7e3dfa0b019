// Stand-in for net.minecraft.data.tags.TagsProvider, not the real class.
package net.minecraft.data.tags;

public class TagsProvider {
}
