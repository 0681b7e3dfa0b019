/*
 * Declares registry keys for three damage types in the mortal_expansion namespace, so code can
 * look them up or compare damage sources by key.
 */
package com.meldevel.mortalexpansion.effect;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;

public final class ModDamageTypes {
	private ModDamageTypes() {
	}

	public static final ResourceKey<DamageType> DEMI_TANGIBLE_PLAYER = key("demi_tangible_player");
	public static final ResourceKey<DamageType> DEMI_TANGIBLE_MOB = key("demi_tangible_mob");

	/**
	 * Builds a damage-type key under the mortal_expansion namespace from the given path.
	 */
	private static ResourceKey<DamageType> key(String path) {
		return ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.fromNamespaceAndPath("mortal_expansion", path));
	}

	public static final ResourceKey<DamageType> SANCTIFICATION = ResourceKey.create(
			Registries.DAMAGE_TYPE,
			ResourceLocation.fromNamespaceAndPath("mortal_expansion", "sanctification")
	);
}
