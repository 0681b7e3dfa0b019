// Stand-in for net.minecraft.world.item.alchemy.Potion, not the real class.
package net.minecraft.world.item.alchemy;

public class Potion {
}
