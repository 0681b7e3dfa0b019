/*
 * Applies the offering-gift or offering-blessing effect to the nearest usable altar. The
 * candidates are pure altars of purity within 8 blocks that have not been removed, tried nearest
 * first. Each altar's chunk must be off cooldown in the level's haunt event data. Only an altar
 * that accepts the gift or blessing puts its chunk on cooldown, shows particles and ends the
 * search.
 */
package com.meldevel.mortalexpansion.haunt.effects;

import com.meldevel.mortalexpansion.blockentity.AltarOfPurityBlockEntity;

import java.util.Comparator;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.phys.Vec3;

public final class AltarHauntBenefits {
    private AltarHauntBenefits() {}

    public static boolean perform(ServerPlayer player, HauntEffectKind kind) {
        if (kind != HauntEffectKind.OFFERING_GIFT && kind != HauntEffectKind.OFFERING_BLESSING) return false;
        HauntEventData data = HauntEventData.get(player.serverLevel());
        long now = HauntProtection.now(player);
        List<AltarOfPurityBlockEntity> altars = HauntEffects.loadedAnchors(player.serverLevel(), player.position(), 8).stream()
                .filter(be -> be instanceof AltarOfPurityBlockEntity altar && !altar.isRemoved() && Vec3.atCenterOf(altar.getBlockPos()).distanceToSqr(player.position()) <= 64.0D)
                .map(be -> (AltarOfPurityBlockEntity) be)
                .filter(altar -> !altar.isImpure())
                .sorted(Comparator.comparingDouble(altar -> Vec3.atCenterOf(altar.getBlockPos()).distanceToSqr(player.position())))
                .toList();
        for (AltarOfPurityBlockEntity altar : altars) {
            long chunk = new ChunkPos(altar.getBlockPos()).toLong();
            if (!data.chunkReady(chunk, now)) continue;
            boolean success = kind == HauntEffectKind.OFFERING_GIFT ? altar.addOfferingGift() : altar.blessNextOffering();
            // An altar that refuses leaves its chunk ready, and the next nearest altar is tried.
            if (!success) continue;
            data.coolChunk(chunk, now);
            HauntEffects.particles(player);
            return true;
        }
        return false;
    }
}
