// Stand-in for net.minecraft.world.level.ItemLike, not the real class.
package net.minecraft.world.level;

public class ItemLike {
}
