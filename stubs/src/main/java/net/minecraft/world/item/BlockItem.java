// Stand-in for net.minecraft.world.item.BlockItem, not the real class.
package net.minecraft.world.item;

public class BlockItem {
}
