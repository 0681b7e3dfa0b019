// Stand-in for net.minecraft.world.level.storage.loot.parameters.LootContextParamSet, not the real class.
package net.minecraft.world.level.storage.loot.parameters;

import java.util.Set;
import net.minecraft.resources.ResourceLocation;

public record LootContextParamSet(ResourceLocation name, Set<String> allowed) {
}
