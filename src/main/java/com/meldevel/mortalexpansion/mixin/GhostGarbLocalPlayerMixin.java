/*
 * Cancels moveTowardsClosestSpace on the client while GhostGarbPhasing is active for the local
 * player. This keeps the client from pushing the player back out of blocks the player is phasing
 * through.
 */
package com.meldevel.mortalexpansion.mixin;

import com.meldevel.mortalexpansion.combat.GhostGarbPhasing;

import net.minecraft.client.player.LocalPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LocalPlayer.class)
public abstract class GhostGarbLocalPlayerMixin {
	@Inject(method = "moveTowardsClosestSpace", at = @At("HEAD"), cancellable = true)
	private void mortalExpansion$stayInWalls(double x, double z, CallbackInfo ci) {
		if (GhostGarbPhasing.active((LocalPlayer) (Object) this)) ci.cancel();
	}
}
