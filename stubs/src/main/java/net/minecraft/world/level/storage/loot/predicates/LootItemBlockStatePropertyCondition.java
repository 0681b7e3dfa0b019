// Stand-in for net.minecraft.world.level.storage.loot.predicates.LootItemBlockStatePropertyCondition, not the real class.
package net.minecraft.world.level.storage.loot.predicates;

public class LootItemBlockStatePropertyCondition {
}
