// Stand-in for net.minecraft.world.level.storage.loot.entries.LootItem, not the real class.
package net.minecraft.world.level.storage.loot.entries;

public class LootItem {
}
