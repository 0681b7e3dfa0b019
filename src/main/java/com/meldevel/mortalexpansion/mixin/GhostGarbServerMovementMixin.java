/*
 * Makes the server accept a movement packet that ends inside blocks while the player has
 * GhostGarbPhasing active. Both checks must pass, and SpectralPhasingRules.canEnterHorizontally is
 * given the player's current bounding box rather than the playerBox argument. Returning false
 * reports no new collision, so the move is not rejected for that reason.
 */
package com.meldevel.mortalexpansion.mixin;

import com.meldevel.mortalexpansion.combat.GhostGarbPhasing;
import com.meldevel.mortalexpansion.entity.mob.SpectralPhasingRules;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.phys.AABB;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ServerGamePacketListenerImpl.class)
public abstract class GhostGarbServerMovementMixin {
	@Shadow public ServerPlayer player;

	@Inject(method = "isPlayerCollidingWithAnythingNew", at = @At("HEAD"), cancellable = true)
	private void mortalExpansion$allowWalls(LevelReader level, AABB playerBox, double x, double y, double z,
		CallbackInfoReturnable<Boolean> cir
	) {
		if (GhostGarbPhasing.active(player)
			&& SpectralPhasingRules.canEnterHorizontally(player, player.getBoundingBox()))
			cir.setReturnValue(false);
	}
}
