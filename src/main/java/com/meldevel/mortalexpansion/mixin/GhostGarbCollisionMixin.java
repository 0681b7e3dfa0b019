/*
 * Replaces the collision of Entity.collide for entities that are phasing. GhostGarbPhasing is
 * checked first and takes priority. UpwardSpectralPhasing is used only when the garb is not
 * active, and its check also depends on the attempted movement. Otherwise vanilla collision runs
 * unchanged.
 */
package com.meldevel.mortalexpansion.mixin;

import com.meldevel.mortalexpansion.combat.GhostGarbPhasing;
import com.meldevel.mortalexpansion.entity.mob.UpwardSpectralPhasing;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Entity.class)
public abstract class GhostGarbCollisionMixin {
	@Inject(method = "collide", at = @At("HEAD"), cancellable = true)
	private void mortalExpansion$phase(Vec3 movement, CallbackInfoReturnable<Vec3> cir) {
		var entity = (Entity) (Object) this;
		if (GhostGarbPhasing.active(entity))
			cir.setReturnValue(GhostGarbPhasing.collide(entity, movement));
		else if (UpwardSpectralPhasing.active(entity, movement))
			cir.setReturnValue(UpwardSpectralPhasing.collide(entity, movement));
	}
}
