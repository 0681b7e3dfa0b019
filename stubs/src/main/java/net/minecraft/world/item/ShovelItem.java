// Stand-in for net.minecraft.world.item.ShovelItem, not the real class.
package net.minecraft.world.item;

public class ShovelItem {
}
