// Stand-in for net.minecraft.tags.DamageTypeTags, not the real class.
package net.minecraft.tags;

public class DamageTypeTags {
}
