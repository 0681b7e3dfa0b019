// Stand-in for net.minecraft.world.item.alchemy.Potions, not the real class.
package net.minecraft.world.item.alchemy;

public class Potions {
}
