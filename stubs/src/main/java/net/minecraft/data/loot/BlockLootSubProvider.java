// Stand-in for net.minecraft.data.loot.BlockLootSubProvider, not the real class.
package net.minecraft.data.loot;

public class BlockLootSubProvider {
}
