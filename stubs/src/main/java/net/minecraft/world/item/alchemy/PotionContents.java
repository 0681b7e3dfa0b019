// Stand-in for net.minecraft.world.item.alchemy.PotionContents, not the real class.
package net.minecraft.world.item.alchemy;

public class PotionContents {
}
