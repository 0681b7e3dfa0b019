/*
 * Adds daylight handling to mobs that HauntDaylightRules covers. When the Mob constructor returns,
 * a HauntDaylightShelterGoal is added at priority 1, but only to PathfinderMob instances that
 * HauntDaylightRules.applies accepts. Separately, isSunBurnTick returns false for any mob that
 * sunlightProtected reports as protected, so it does not burn in daylight.
 */
package com.meldevel.mortalexpansion.mixin;

import com.meldevel.mortalexpansion.entity.mob.HauntDaylightShelterGoal;
import com.meldevel.mortalexpansion.haunt.HauntDaylightRules;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.GoalSelector;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Mob.class)
public abstract class HauntMobMixin {
	@Shadow @Final protected GoalSelector goalSelector;

	@Inject(method = "<init>", at = @At("RETURN"))
	private void mortalExpansion$addShelterGoal(CallbackInfo callback) {
		var mob = (Mob) (Object) this;
		// The test runs once, at construction, so a mob that meets the rules only later never gets
		// the goal.
		if (mob instanceof PathfinderMob pathfinder && HauntDaylightRules.applies(mob))
			goalSelector.addGoal(1, new HauntDaylightShelterGoal(pathfinder));
	}

	@Inject(method = "isSunBurnTick", at = @At("HEAD"), cancellable = true)
	private void mortalExpansion$preventHauntedSunburn(CallbackInfoReturnable<Boolean> callback) {
		if (HauntDaylightRules.sunlightProtected((Mob) (Object) this)) callback.setReturnValue(false);
	}
}
