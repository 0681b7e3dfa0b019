// Stand-in for net.minecraft.world.level.storage.loot.predicates.ExplosionCondition, not the real class.
package net.minecraft.world.level.storage.loot.predicates;

public class ExplosionCondition {
    public static LootItemCondition.Builder survivesExplosion() { return () -> LootItemCondition.of("minecraft:survives_explosion", null); }
}
