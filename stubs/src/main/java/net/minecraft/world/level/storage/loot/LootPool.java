// Stand-in for net.minecraft.world.level.storage.loot.LootPool, not the real class.
package net.minecraft.world.level.storage.loot;

public class LootPool {
}
