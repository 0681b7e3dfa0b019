// Stand-in for net.minecraft.network.codec.ByteBufCodecs, not the real class.
package net.minecraft.network.codec;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DynamicOps;
import io.netty.buffer.ByteBuf;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.function.IntFunction;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.nbt.*;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.VarInt;
import net.minecraft.network.VarLong;
import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface ByteBufCodecs {
    StreamCodec<ByteBuf, Boolean> BOOL = StreamCodec.of(ByteBuf::writeBoolean, ByteBuf::readBoolean);
    StreamCodec<ByteBuf, Integer> VAR_INT = StreamCodec.of(VarInt::write, VarInt::read);
    StreamCodec<ByteBuf, Long> VAR_LONG = StreamCodec.of(VarLong::write, VarLong::read);
    StreamCodec<ByteBuf, Float> FLOAT = StreamCodec.of(ByteBuf::writeFloat, ByteBuf::readFloat);
    StreamCodec<ByteBuf, Double> DOUBLE = StreamCodec.of(ByteBuf::writeDouble, ByteBuf::readDouble);
    StreamCodec<ByteBuf, byte[]> BYTE_ARRAY = StreamCodec.of((b, v) -> { VarInt.write(b, v.length); b.writeBytes(v); }, b -> { byte[] a = new byte[VarInt.read(b)]; b.readBytes(a); return a; });
    /**
     * There is no length limit here; Minecraft's string codec rejects strings longer than 32767
     * characters.
     */
    StreamCodec<ByteBuf, String> STRING_UTF8 = BYTE_ARRAY.map(a -> new String(a, StandardCharsets.UTF_8), s -> s.getBytes(StandardCharsets.UTF_8));
    /**
     * Tags use VarInt counts, with no list element type and no compound end marker, so the bytes
     * differ from Minecraft's NBT wire format, which also caps total size.
     */
    StreamCodec<ByteBuf, Tag> TAG = StreamCodec.recursive(self -> StreamCodec.of((b, t) -> { b.writeByte(t.getId()); writeTag(b, t, self); }, b -> readTag(b, b.readByte(), self)));


    private static void writeTag(ByteBuf b, Tag t, StreamCodec<ByteBuf, Tag> self) {
        switch (t) {
            case NumericTag n when t.getId() == Tag.TAG_BYTE -> b.writeByte(n.getAsByte());
            case NumericTag n when t.getId() == Tag.TAG_SHORT -> b.writeShort(n.getAsShort());
            case NumericTag n when t.getId() == Tag.TAG_INT -> b.writeInt(n.getAsInt());
            case NumericTag n when t.getId() == Tag.TAG_LONG -> b.writeLong(n.getAsLong());
            case NumericTag n when t.getId() == Tag.TAG_FLOAT -> b.writeFloat(n.getAsFloat());
            case NumericTag n -> b.writeDouble(n.getAsDouble());
            case StringTag s -> STRING_UTF8.encode(b, s.value());
            case ByteArrayTag a -> BYTE_ARRAY.encode(b, a.getAsArray());
            case IntArrayTag a -> { VarInt.write(b, a.size()); for (int v : a.getAsArray()) b.writeInt(v); }
            case LongArrayTag a -> { VarInt.write(b, a.size()); for (long v : a.getAsArray()) b.writeLong(v); }
            case ListTag l -> { VarInt.write(b, l.size()); l.forEach(e -> self.encode(b, e)); }
            case CompoundTag c -> { VarInt.write(b, c.size()); c.getAllKeys().forEach(k -> { STRING_UTF8.encode(b, k); self.encode(b, c.get(k)); }); }
            default -> { }
        }
    }
    private static Tag readTag(ByteBuf b, byte id, StreamCodec<ByteBuf, Tag> self) {
        switch (id) {
            case Tag.TAG_BYTE: return ByteTag.valueOf(b.readByte());
            case Tag.TAG_SHORT: return ShortTag.valueOf(b.readShort());
            case Tag.TAG_INT: return IntTag.valueOf(b.readInt());
            case Tag.TAG_LONG: return LongTag.valueOf(b.readLong());
            case Tag.TAG_FLOAT: return FloatTag.valueOf(b.readFloat());
            case Tag.TAG_DOUBLE: return DoubleTag.valueOf(b.readDouble());
            case Tag.TAG_STRING: return StringTag.valueOf(STRING_UTF8.decode(b));
            case Tag.TAG_BYTE_ARRAY: return new ByteArrayTag(BYTE_ARRAY.decode(b));
            case Tag.TAG_INT_ARRAY: { int[] a = new int[VarInt.read(b)]; for (int i = 0; i < a.length; i++) a[i] = b.readInt(); return new IntArrayTag(a); }
            case Tag.TAG_LONG_ARRAY: { long[] a = new long[VarInt.read(b)]; for (int i = 0; i < a.length; i++) a[i] = b.readLong(); return new LongArrayTag(a); }
            case Tag.TAG_LIST: { ListTag l = new ListTag(); for (int i = VarInt.read(b); i > 0; i--) l.add(self.decode(b)); return l; }
            case Tag.TAG_COMPOUND: { CompoundTag c = new CompoundTag(); for (int i = VarInt.read(b); i > 0; i--) c.put(STRING_UTF8.decode(b), self.decode(b)); return c; }
            default: return EndTag.INSTANCE;
        }
    }

    static <T> StreamCodec<ByteBuf, T> fromCodec(Codec<T> codec) { return fromCodec(NbtOps.INSTANCE, codec); }
    static <T> StreamCodec<ByteBuf, T> fromCodec(DynamicOps<Tag> ops, Codec<T> codec) { return TAG.map(t -> codec.parse(ops, t).getOrThrow(), v -> codec.encodeStart(ops, v).getOrThrow()); }
    static <T> StreamCodec<RegistryFriendlyByteBuf, T> fromCodecWithRegistries(Codec<T> codec) {
        return StreamCodec.of((b, v) -> TAG.encode(b, codec.encodeStart(RegistryOps.create(NbtOps.INSTANCE, b.registryAccess()), v).getOrThrow()),
                b -> codec.parse(RegistryOps.create(NbtOps.INSTANCE, b.registryAccess()), TAG.decode(b)).getOrThrow());
    }
    static <B extends ByteBuf, V, C extends Collection<V>> StreamCodec<B, C> collection(IntFunction<C> factory, StreamCodec<? super B, V> codec) {
        // The raw count sizes the collection here and has no maximum; Minecraft caps the initial
        // capacity and can reject large counts.
        return StreamCodec.of((b, c) -> { VarInt.write(b, c.size()); c.forEach(v -> codec.encode(b, v)); }, b -> { int n = VarInt.read(b); C c = factory.apply(n); for (int i = 0; i < n; i++) c.add(codec.decode(b)); return c; });
    }
    static <B extends ByteBuf, V> StreamCodec.CodecOperation<B, V, List<V>> list() { return codec -> collection(ArrayList::new, codec); }
    static <T> StreamCodec<RegistryFriendlyByteBuf, T> registry(ResourceKey<? extends Registry<T>> key) {
        // Entries go out as UTF-8 registry names here; Minecraft sends numeric registry ids.
        return StreamCodec.of((b, v) -> STRING_UTF8.encode(b, b.registryAccess().registryOrThrow(key).getKey(v).toString()),
                b -> b.registryAccess().registryOrThrow(key).get(ResourceLocation.parse(STRING_UTF8.decode(b))));
    }
}
