// Stand-in for net.minecraft.tags.EntityTypeTags, not the real class.
package net.minecraft.tags;

public class EntityTypeTags {
}
