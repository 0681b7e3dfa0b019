// Stand-in for net.minecraft.world.level.storage.loot.parameters.LootContextParamSets, not the real class.
package net.minecraft.world.level.storage.loot.parameters;

public class LootContextParamSets {
}
