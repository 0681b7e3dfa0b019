// Stand-in for net.minecraft.tags.EntityTypeTags, not the real class.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;

public final class EntityTypeTags {
    private EntityTypeTags() {}
    public static final TagKey<EntityType<?>> SENSITIVE_TO_SMITE = create("sensitive_to_smite");
    private static TagKey<EntityType<?>> create(String name) { return TagKey.create(Registries.ENTITY_TYPE, ResourceLocation.withDefaultNamespace(name)); }
}
