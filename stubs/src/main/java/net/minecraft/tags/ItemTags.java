// Stand-in for net.minecraft.tags.ItemTags, not the real class.
package net.minecraft.tags;

public class ItemTags {
}
