/*
 * Holds one EMF meter reading for a player: their dimension and chunk, plus chunk and personal
 * haunt levels in hundredths of a point. It travels over the network through STREAM_CODEC, and
 * isCurrentFor tells whether the reading still matches where the player is.
 */
package com.meldevel.mortalexpansion.haunt;

import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;

public record EmfReading(ResourceLocation dimension, int chunkX, int chunkZ,
        UUID owner, int chunkHundredths, int personalHundredths) {
    /**
     * The fields are encoded in this order and decoded back through the canonical constructor, so
     * the order must match the record components.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, EmfReading> STREAM_CODEC = StreamCodec.composite(
            ResourceLocation.STREAM_CODEC, EmfReading::dimension,
            ByteBufCodecs.VAR_INT, EmfReading::chunkX,
            ByteBufCodecs.VAR_INT, EmfReading::chunkZ,
            UUIDUtil.STREAM_CODEC, EmfReading::owner,
            ByteBufCodecs.VAR_INT, EmfReading::chunkHundredths,
            ByteBufCodecs.VAR_INT, EmfReading::personalHundredths,
            EmfReading::new);

    /**
     * Both hundredth values are clamped to the range 0 to MAX_UNITS, including values that arrive
     * from the network.
     */
    public EmfReading {
        chunkHundredths = Math.max(0, Math.min(FractionalHaunt.MAX_UNITS,
                chunkHundredths));
        personalHundredths = Math.max(0, Math.min(FractionalHaunt.MAX_UNITS,
                personalHundredths));
    }

    public int chunkHaunt() {
        // Integer division truncates, so 250 hundredths gives 2 points.
        return chunkHundredths / FractionalHaunt.UNITS_PER_POINT;
    }

    public int personalHaunt() {
        return personalHundredths / FractionalHaunt.UNITS_PER_POINT;
    }

    public boolean isCurrentFor(Player player) {
        ChunkPos current = player.chunkPosition();
        // A reading is current only for the same player, in the same dimension and in the same
        // chunk. Moving one chunk makes it stale.
        return owner.equals(player.getUUID())
                && dimension.equals(player.level().dimension().location())
                && chunkX == current.x
                && chunkZ == current.z;
    }
}
