/*
 * Passes every mob's own movement through HauntDaylightRules.limitMovement before Entity.move
 * handles it. Only MoverType.SELF movement on a Mob is changed. Pushes and other mover types, and
 * non-mob entities, keep their original vector.
 */
package com.meldevel.mortalexpansion.mixin;

import com.meldevel.mortalexpansion.haunt.HauntDaylightRules;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(Entity.class)
public abstract class HauntMovementMixin {
	@ModifyVariable(method = "move", at = @At("HEAD"), argsOnly = true)
	private Vec3 mortalExpansion$stayInSustainingHaunt(Vec3 movement, MoverType type, Vec3 ignored) {
		return type == MoverType.SELF && (Object) this instanceof Mob mob
			? HauntDaylightRules.limitMovement(mob, movement)
			: movement;
	}
}
