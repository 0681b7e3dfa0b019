/*
 * Swaps the damage source for player and mob melee attacks to the mod's demi-tangible damage
 * types. Both handlers run when DamageSources returns and replace its result with a new
 * DamageSource built from the registry holder. A player qualifies by the main-hand item. A mob
 * qualifies by the main-hand item, or always when it is a MortalGolemEntity.
 */
package com.meldevel.mortalexpansion.mixin;

import com.meldevel.mortalexpansion.combat.DemiTangibleDamage;
import com.meldevel.mortalexpansion.effect.ModDamageTypes;
import com.meldevel.mortalexpansion.entity.mob.MortalGolemEntity;

import net.minecraft.core.Registry;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(DamageSources.class)
public abstract class DemiTangibleDamageSourcesMixin {
	/**
	 * Used to look up the holders of the mod's damage types. getHolderOrThrow throws if a key is
	 * missing from this registry.
	 */
	@Shadow @Final public Registry<DamageType> damageTypes;

	@Inject(method = "playerAttack", at = @At("RETURN"), cancellable = true)
	private void mortalExpansion$playerMagic(Player player, CallbackInfoReturnable<DamageSource> callback) {
		if (DemiTangibleDamage.isDemiTangibleWeapon(player.getMainHandItem()))
			callback.setReturnValue(new DamageSource(
				damageTypes.getHolderOrThrow(ModDamageTypes.DEMI_TANGIBLE_PLAYER), player));
	}

	@Inject(method = "mobAttack", at = @At("RETURN"), cancellable = true)
	private void mortalExpansion$mobMagic(LivingEntity mob, CallbackInfoReturnable<DamageSource> callback) {
		// A MortalGolemEntity gets demi-tangible damage whatever it holds.
		if (mob instanceof MortalGolemEntity || DemiTangibleDamage.isDemiTangibleWeapon(mob.getMainHandItem()))
			callback.setReturnValue(new DamageSource(
				damageTypes.getHolderOrThrow(ModDamageTypes.DEMI_TANGIBLE_MOB), mob));
	}
}
