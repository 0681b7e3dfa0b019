// Stand-in for net.minecraft.world.item.Tiers, not the real class.
package net.minecraft.world.item;

public class Tiers {
}
