// Stand-in for net.minecraft.network.FriendlyByteBuf, not the real class.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.DuplicatedByteBuf;
import net.minecraft.core.BlockPos;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.resources.ResourceLocation;

@SuppressWarnings("deprecation")
public class FriendlyByteBuf extends DuplicatedByteBuf {
    /**
     * Has its own indices over shared bytes; the game's class moves the source's.
     */
    public FriendlyByteBuf(ByteBuf source) { super(source); }

    public FriendlyByteBuf writeVarInt(int v) { VarInt.write(this, v); return this; }
    public int readVarInt() { return VarInt.read(this); }
    public FriendlyByteBuf writeBlockPos(BlockPos p) { writeLong(p.asLong()); return this; }
    public BlockPos readBlockPos() { return BlockPos.of(readLong()); }
    public FriendlyByteBuf writeResourceLocation(ResourceLocation l) { ByteBufCodecs.STRING_UTF8.encode(this, l.toString()); return this; }
    public ResourceLocation readResourceLocation() { return ResourceLocation.parse(ByteBufCodecs.STRING_UTF8.decode(this)); }
}
