// Stand-in for net.minecraft.core.UUIDUtil, not the real class.
package net.minecraft.core;

import com.mojang.serialization.Codec;
import io.netty.buffer.ByteBuf;
import java.util.UUID;
import net.minecraft.network.codec.StreamCodec;

public final class UUIDUtil {
    private UUIDUtil() {}
    /**
     * Encodes a UUID as its hyphenated string; Minecraft's UUIDUtil.CODEC uses an array of four
     * ints.
     */
    public static final Codec<UUID> CODEC = Codec.STRING.comapFlatMap(s -> {
        try { return com.mojang.serialization.DataResult.success(UUID.fromString(s)); } catch (IllegalArgumentException e) { return com.mojang.serialization.DataResult.error(() -> "Invalid UUID " + s); }
    }, UUID::toString);
    public static final StreamCodec<ByteBuf, UUID> STREAM_CODEC = StreamCodec.of((b, u) -> { b.writeLong(u.getMostSignificantBits()); b.writeLong(u.getLeastSignificantBits()); }, b -> new UUID(b.readLong(), b.readLong()));
}
