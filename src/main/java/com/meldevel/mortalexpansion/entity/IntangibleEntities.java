/*
 * Decides whether an entity counts as intangible, checking a per-player condition, then a
 * per-instance runtime flag, then a per-type entity tag.
 */
package com.meldevel.mortalexpansion.entity;

import com.meldevel.mortalexpansion.haunt.effects.HauntProtection;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;

public final class IntangibleEntities {
	private IntangibleEntities() {
	}

	/**
	 * Any one of the three checks is enough; an entity whose type is tagged is intangible even
	 * when the first two checks fail.
	 */
	public static boolean isIntangible(Entity entity) {
		if (entity instanceof Player player && HauntProtection.fullGarb(player)) {
			return true;
		}
		if (entity instanceof DynamicIntangible dynamic && dynamic.isCurrentlyIntangible()) {
			return true;
		}
		return isIntangible(entity.getType());
	}

	public static boolean isIntangible(EntityType<?> entityType) {
		return entityType.is(ModEntityTags.INTANGIBLE);
	}
}
