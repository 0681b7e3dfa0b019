// Stand-in for net.minecraft.world.level.storage.loot.LootTable, not the real class.
package net.minecraft.world.level.storage.loot;

public class LootTable {
}
