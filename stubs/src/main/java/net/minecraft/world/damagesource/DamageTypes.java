// Stand-in for net.minecraft.world.damagesource.DamageTypes, not the real class.
package net.minecraft.world.damagesource;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Minecraft loads damage types from data and only declares keys here; this stub also registers
 * each type into a built-in registry at class load, skipping keys already present.
 */
public interface DamageTypes {
    ResourceKey<DamageType> IN_FIRE = register("in_fire", "inFire", 0.1F);
    ResourceKey<DamageType> IN_WALL = register("in_wall", "inWall", 0F);
    ResourceKey<DamageType> DROWN = register("drown", "drown", 0F);
    ResourceKey<DamageType> FELL_OUT_OF_WORLD = register("out_of_world", "outOfWorld", 0F);
    ResourceKey<DamageType> GENERIC = register("generic", "generic", 0F);
    ResourceKey<DamageType> GENERIC_KILL = register("generic_kill", "genericKill", 0F);
    ResourceKey<DamageType> MAGIC = register("magic", "magic", 0F);
    ResourceKey<DamageType> INDIRECT_MAGIC = register("indirect_magic", "indirectMagic", 0F);
    ResourceKey<DamageType> MOB_ATTACK = register("mob_attack", "mob", 0.1F);
    ResourceKey<DamageType> MOB_PROJECTILE = register("mob_projectile", "mob", 0.1F);
    ResourceKey<DamageType> PLAYER_ATTACK = register("player_attack", "player", 0.1F);

    @SuppressWarnings("unchecked")
    private static ResourceKey<DamageType> register(String id, String msgId, float exhaustion) {
        ResourceKey<DamageType> key = ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.withDefaultNamespace(id));
        Registry<DamageType> registry = (Registry<DamageType>) BuiltInRegistries.REGISTRY.get(Registries.DAMAGE_TYPE.location());
        if (!registry.containsKey(key)) Registry.register(registry, key, new DamageType(msgId, exhaustion));
        return key;
    }
}
