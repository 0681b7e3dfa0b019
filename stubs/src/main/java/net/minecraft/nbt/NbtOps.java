// Stand-in for net.minecraft.nbt.NbtOps, not the real class.
package net.minecraft.nbt;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Stream;

public class NbtOps implements DynamicOps<Tag> {
    public static final NbtOps INSTANCE = new NbtOps();

    protected NbtOps() {}
    @Override public Tag empty() { return EndTag.INSTANCE; }
    /**
     * Picks the tag from the boxed class; the game's NbtOps turns any number into a double tag.
     */
    @Override public Tag createNumeric(Number n) { return n instanceof Integer i ? IntTag.valueOf(i) : n instanceof Long l ? LongTag.valueOf(l) : n instanceof Float f ? FloatTag.valueOf(f)
            : n instanceof Byte b ? ByteTag.valueOf(b) : n instanceof Short s ? ShortTag.valueOf(s) : n instanceof Double d ? DoubleTag.valueOf(d) : integral(n); }
    private static Tag integral(Number n) { double d = n.doubleValue(); return d != Math.rint(d) ? DoubleTag.valueOf(d) : d == (int) d ? IntTag.valueOf((int) d) : LongTag.valueOf(n.longValue()); }
    @Override public Tag createString(String s) { return StringTag.valueOf(s); }
    /**
     * Builds a plain list; the game's NbtOps packs bytes, ints and longs into array tags.
     */
    @Override public Tag createList(Stream<Tag> values) { ListTag l = new ListTag(); values.forEach(l::add); return l; }
    @Override public Tag createMap(Map<String, Tag> map) { CompoundTag c = new CompoundTag(); map.forEach(c::put); return c; }
    @Override public DataResult<Number> getNumberValue(Tag t) { return t instanceof NumericTag n ? DataResult.success(n.getAsNumber()) : DataResult.error(() -> "Not a number: " + t); }
    @Override public DataResult<String> getStringValue(Tag t) { return t instanceof StringTag s ? DataResult.success(s.value()) : DataResult.error(() -> "Not a string: " + t); }
    @Override public DataResult<Stream<Tag>> getStream(Tag t) {
        if (t instanceof ListTag l) return DataResult.success(l.stream());
        if (t instanceof IntArrayTag a) return DataResult.success(java.util.Arrays.stream(a.getAsArray()).mapToObj(IntTag::valueOf));
        if (t instanceof LongArrayTag a) return DataResult.success(java.util.Arrays.stream(a.getAsArray()).mapToObj(LongTag::valueOf));
        if (t instanceof ByteArrayTag a) { byte[] b = a.getAsArray(); return DataResult.success(java.util.stream.IntStream.range(0, b.length).mapToObj(i -> ByteTag.valueOf(b[i]))); }
        return DataResult.error(() -> "Not a list: " + t);
    }
    @Override public DataResult<Map<String, Tag>> getMap(Tag t) {
        if (!(t instanceof CompoundTag c)) return DataResult.error(() -> "Not a map: " + t);
        Map<String, Tag> m = new LinkedHashMap<>();
        c.getAllKeys().forEach(k -> m.put(k, c.get(k)));
        return DataResult.success(m);
    }
    @Override public String toString() { return "NBT"; }
}
