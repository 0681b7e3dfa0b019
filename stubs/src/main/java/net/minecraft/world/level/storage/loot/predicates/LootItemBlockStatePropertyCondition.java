// Stand-in for net.minecraft.world.level.storage.loot.predicates.LootItemBlockStatePropertyCondition, not the real class.
package net.minecraft.world.level.storage.loot.predicates;

import net.minecraft.advancements.critereon.StatePropertiesPredicate;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Block;

public class LootItemBlockStatePropertyCondition {
    public static Builder hasBlockStateProperties(Block block) { return new Builder(block); }

    public static class Builder implements LootItemCondition.Builder {
        private final Block block;
        private StatePropertiesPredicate.Builder properties;

        Builder(Block block) { this.block = block; }

        public Builder setProperties(StatePropertiesPredicate.Builder properties) { this.properties = properties; return this; }

        @Override
        public LootItemCondition build() {
            LootItemCondition c = LootItemCondition.of("minecraft:block_state_property", "block_state");
            c.json().addProperty("block", BuiltInRegistries.BLOCK.getKey(block).toString());
            if (properties != null) c.json().add("properties", properties.toJson());
            return c;
        }
    }
}
