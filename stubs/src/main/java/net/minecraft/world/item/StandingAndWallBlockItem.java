// Stand-in for net.minecraft.world.item.StandingAndWallBlockItem, not the real class.
package net.minecraft.world.item;

public class StandingAndWallBlockItem {
}
