// Stand-in for net.minecraft.network.FriendlyByteBuf, not the real class.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.DuplicatedByteBuf;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.resources.ResourceLocation;

@SuppressWarnings("deprecation")
public class FriendlyByteBuf extends DuplicatedByteBuf {
    public FriendlyByteBuf(ByteBuf source) { super(source); }

    public FriendlyByteBuf writeVarInt(int v) { VarInt.write(this, v); return this; }
    public int readVarInt() { return VarInt.read(this); }
    public FriendlyByteBuf writeVarLong(long v) { VarLong.write(this, v); return this; }
    public long readVarLong() { return VarLong.read(this); }
    public FriendlyByteBuf writeUtf(String s) { ByteBufCodecs.STRING_UTF8.encode(this, s); return this; }
    public String readUtf() { return ByteBufCodecs.STRING_UTF8.decode(this); }
    public FriendlyByteBuf writeBlockPos(BlockPos p) { writeLong(p.asLong()); return this; }
    public BlockPos readBlockPos() { return BlockPos.of(readLong()); }
    public FriendlyByteBuf writeUUID(UUID u) { writeLong(u.getMostSignificantBits()); writeLong(u.getLeastSignificantBits()); return this; }
    public UUID readUUID() { return new UUID(readLong(), readLong()); }
    public FriendlyByteBuf writeResourceLocation(ResourceLocation l) { return writeUtf(l.toString()); }
    public ResourceLocation readResourceLocation() { return ResourceLocation.parse(readUtf()); }
    public FriendlyByteBuf writeEnum(Enum<?> e) { return writeVarInt(e.ordinal()); }
    public <T extends Enum<T>> T readEnum(Class<T> c) { return c.getEnumConstants()[readVarInt()]; }
    public FriendlyByteBuf writeNbt(CompoundTag t) { ByteBufCodecs.TAG.encode(this, t == null ? net.minecraft.nbt.EndTag.INSTANCE : t); return this; }
    public CompoundTag readNbt() { return ByteBufCodecs.TAG.decode(this) instanceof CompoundTag c ? c : null; }
}
