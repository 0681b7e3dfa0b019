/*
 * Hooks every block-state change in a Level and, on the client side only, forwards the position
 * with its old and new states to the spirit-torch and holy-salt barrier trackers so their client
 * indexes follow block updates.
 */
package com.meldevel.mortalexpansion.mixin;

import com.meldevel.mortalexpansion.entity.mob.HolySaltBarrierTracker;
import com.meldevel.mortalexpansion.entity.mob.SpiritTorchBarrierTracker;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Level.class)
public abstract class SpiritTorchClientUpdatesMixin {
    @Inject(method = "onBlockStateChange", at = @At("HEAD"))
    private void mortalExpansion$updateClientTorchIndex(final BlockPos pos, final BlockState oldBlock,
            final BlockState newBlock, final CallbackInfo callback) {
        // The mixin type is not a Level, so this is cast through Object to reach the target
        // instance.
        final Level level = (Level) (Object) this;
        if (level.isClientSide) {
            SpiritTorchBarrierTracker.onBlockChanged(level, pos, oldBlock, newBlock);
            HolySaltBarrierTracker.onBlockChanged(level, pos, oldBlock, newBlock);
        }
    }
}
