// Stand-in for net.minecraft.world.level.storage.loot.parameters.LootContextParamSets, not the real class.
package net.minecraft.world.level.storage.loot.parameters;

import java.util.Set;
import net.minecraft.resources.ResourceLocation;

/**
 * Required and optional parameters are not told apart here, unlike Minecraft.
 */
public class LootContextParamSets {
    public static final LootContextParamSet BLOCK = new LootContextParamSet(ResourceLocation.withDefaultNamespace("block"), Set.of("block_state", "origin", "tool", "this_entity", "block_entity", "explosion_radius"));
    public static final LootContextParamSet ENTITY = new LootContextParamSet(ResourceLocation.withDefaultNamespace("entity"), Set.of("this_entity", "origin", "damage_source", "attacking_entity", "direct_attacking_entity", "last_damage_player"));
}
