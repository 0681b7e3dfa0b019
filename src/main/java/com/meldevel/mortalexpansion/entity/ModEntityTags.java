/*
 * Declares the entity-type tag key mortal_expansion:intangible, which IntangibleEntities checks to
 * treat whole entity types as intangible.
 */
package com.meldevel.mortalexpansion.entity;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;

public final class ModEntityTags {
	private ModEntityTags() {
	}

	public static final TagKey<EntityType<?>> INTANGIBLE = TagKey.create(
			Registries.ENTITY_TYPE,
			ResourceLocation.fromNamespaceAndPath("mortal_expansion", "intangible")
	);
}
