// Stand-in for net.minecraft.world.entity.player.Inventory, not the real class.
package net.minecraft.world.entity.player;

public class Inventory {
}
