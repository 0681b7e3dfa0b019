// Stand-in for net.minecraft.world.item.AxeItem, not the real class.
package net.minecraft.world.item;

public class AxeItem {
}
