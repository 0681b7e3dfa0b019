// Stand-in for net.minecraft.world.item.HoeItem, not the real class.
package net.minecraft.world.item;

public class HoeItem {
}
