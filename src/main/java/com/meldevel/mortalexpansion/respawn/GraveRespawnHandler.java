package com.meldevel.mortalexpansion.respawn;

import com.meldevel.mortalexpansion.blockentity.GraveBlockEntity;
import com.meldevel.mortalexpansion.haunt.PlayerHauntManager;
import com.meldevel.mortalexpansion.registry.ModAttachments;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.portal.DimensionTransition;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.player.PlayerRespawnPositionEvent;

/**
 * Overrides the default respawn to spawn the player on top of their grave block,
 * if the stored grave point still holds a grave that is their respawn grave.
 * Graves that were not naturally generated are consumed by the respawn.
 *
 * <p>The grave point is stored as a pipe-delimited string:
 * {@code "<dimension>|<x>|<y>|<z>"}
 */
public final class GraveRespawnHandler {

    private GraveRespawnHandler() {
    }

    /**
     * If the stored point no longer holds this player's respawn grave, the point is cleared and
     * the normal respawn goes ahead.
     */
    @SubscribeEvent
    public static void onRespawnPosition(PlayerRespawnPositionEvent event) {
        // Skip End-fight respawns
        if (event.isFromEndFight()) return;

        ServerPlayer player = (ServerPlayer) event.getEntity();
        String encoded = player.getData(ModAttachments.GRAVE_RESPAWN_POINT);
        GraveTarget target = GraveTarget.parse(encoded);
        if (target == null) return;

        ServerLevel targetLevel = player.getServer().getLevel(target.dimension());
        if (targetLevel == null) {
            // Clearing the point stops later deaths from trying it again.
            player.setData(ModAttachments.GRAVE_RESPAWN_POINT, "");
            return;
        }

        if (!(targetLevel.getBlockEntity(target.pos()) instanceof GraveBlockEntity grave) || !grave.isRespawnGraveFor(player.getUUID())) {
            player.setData(ModAttachments.GRAVE_RESPAWN_POINT, "");
            return;
        }
        // The player stands on the block above the grave, at the centre of its bottom face; a
        // grave at (10, 64, -3) gives (10.5, 65, -2.5).
        BlockPos spawnPos = target.pos().above();

        event.setDimensionTransition(new DimensionTransition(
                targetLevel,
                Vec3.atBottomCenterOf(spawnPos),
                Vec3.ZERO,
                player.getYRot(),
                player.getXRot(),
                /* missingRespawnBlock */ false,
                DimensionTransition.DO_NOTHING));
        // The player's existing spawn point carries over to the respawned player; the grave does
        // not become their spawn point.
        event.setCopyOriginalSpawnPosition(true);

        // A placed grave is single use: one haunt point, the block destroyed without drops and the
        // point cleared. A naturally generated grave stays and keeps working.
        if (!grave.isNaturallyGenerated()) {
            PlayerHauntManager.addPoints(player, 1);
            targetLevel.destroyBlock(target.pos(), false);
            player.setData(ModAttachments.GRAVE_RESPAWN_POINT, "");
        }
    }

    public record GraveTarget(ResourceKey<Level> dimension, BlockPos pos) {
        /**
         * Parse the stored string {@code "dimId|x|y|z"} back into a {@code GraveTarget}.
         * Returns {@code null} for empty/malformed input.
         */
        @Nullable
        public static GraveTarget parse(String encoded) {
            if (encoded == null || encoded.isBlank()) return null;
            // "minecraft:overworld|10|64|-3" gives four parts. Any other count, such as from an
            // extra pipe, is rejected.
            String[] parts = encoded.split("\\|");
            if (parts.length != 4) return null;
            try {
                var id = ResourceLocation.parse(parts[0]);
                var dim = ResourceKey.create(
                        Registries.DIMENSION, id);
                var pos = new BlockPos(
                        Integer.parseInt(parts[1]),
                        Integer.parseInt(parts[2]),
                        Integer.parseInt(parts[3]));
                return new GraveTarget(dim, pos);
            } catch (RuntimeException ignored) {
                return null;
            }
        }
    }
}
