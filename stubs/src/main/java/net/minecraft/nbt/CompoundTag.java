// Stand-in for net.minecraft.nbt.CompoundTag, not the real class.
package net.minecraft.nbt;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class CompoundTag implements Tag {
    public static final Codec<CompoundTag> CODEC = Codec.of(new Codec.Enc<>() {
        public <T> DataResult<T> write(CompoundTag t, com.mojang.serialization.DynamicOps<T> ops) { return DataResult.success(NbtOps.INSTANCE.convertTo(ops, t)); }
    }, new Codec.Dec<>() {
        public <T> DataResult<CompoundTag> read(com.mojang.serialization.DynamicOps<T> ops, T in) {
            Tag t = ops.convertTo(NbtOps.INSTANCE, in);
            return t instanceof CompoundTag c ? DataResult.success(c) : DataResult.error(() -> "Not a compound tag: " + t);
        }
    });
    private final Map<String, Tag> tags;

    /**
     * Keeps keys in insertion order; the game's compound uses a HashMap, so its key order is not
     * defined.
     */
    public CompoundTag() { this(new LinkedHashMap<>()); }
    CompoundTag(Map<String, Tag> tags) { this.tags = tags; }

    @Override public byte getId() { return TAG_COMPOUND; }
    public Set<String> getAllKeys() { return tags.keySet(); }
    public int size() { return tags.size(); }
    public boolean isEmpty() { return tags.isEmpty(); }
    public Tag put(String key, Tag value) { if (value == null) throw new IllegalArgumentException("Invalid null NBT value with key " + key); return tags.put(key, value); }
    public void putByte(String k, byte v) { tags.put(k, ByteTag.valueOf(v)); }
    public void putShort(String k, short v) { tags.put(k, ShortTag.valueOf(v)); }
    public void putInt(String k, int v) { tags.put(k, IntTag.valueOf(v)); }
    public void putLong(String k, long v) { tags.put(k, LongTag.valueOf(v)); }
    public void putFloat(String k, float v) { tags.put(k, FloatTag.valueOf(v)); }
    public void putDouble(String k, double v) { tags.put(k, DoubleTag.valueOf(v)); }
    public void putString(String k, String v) { tags.put(k, StringTag.valueOf(v)); }
    public void putBoolean(String k, boolean v) { tags.put(k, ByteTag.valueOf(v)); }
    public void putByteArray(String k, byte[] v) { tags.put(k, new ByteArrayTag(v)); }
    public void putIntArray(String k, int[] v) { tags.put(k, new IntArrayTag(v)); }
    public void putLongArray(String k, long[] v) { tags.put(k, new LongArrayTag(v)); }
    public void putUUID(String k, UUID u) {
        long m = u.getMostSignificantBits(), l = u.getLeastSignificantBits();
        putIntArray(k, new int[] {(int) (m >> 32), (int) m, (int) (l >> 32), (int) l});
    }
    public boolean hasUUID(String k) { return tags.get(k) instanceof IntArrayTag t && t.size() == 4; }
    public UUID getUUID(String k) {
        int[] a = tags.get(k) instanceof IntArrayTag t ? t.getAsArray() : new int[0];
        if (a.length != 4) throw new IllegalArgumentException("Expected UUID-Array to be of length 4, but found " + a.length);
        return new UUID((long) a[0] << 32 | a[1] & 0xFFFFFFFFL, (long) a[2] << 32 | a[3] & 0xFFFFFFFFL);
    }

    public Tag get(String k) { return tags.get(k); }
    public byte getTagType(String k) { Tag t = tags.get(k); return t == null ? TAG_END : t.getId(); }
    public boolean contains(String k) { return tags.containsKey(k); }
    public boolean contains(String k, int type) { int id = getTagType(k); return id == type || type == TAG_ANY_NUMERIC && id >= TAG_BYTE && id <= TAG_DOUBLE; }
    private NumericTag num(String k) { return tags.get(k) instanceof NumericTag n ? n : null; }
    public byte getByte(String k) { NumericTag n = num(k); return n == null ? 0 : n.getAsByte(); }
    public short getShort(String k) { NumericTag n = num(k); return n == null ? 0 : n.getAsShort(); }
    public int getInt(String k) { NumericTag n = num(k); return n == null ? 0 : n.getAsInt(); }
    public long getLong(String k) { NumericTag n = num(k); return n == null ? 0 : n.getAsLong(); }
    public float getFloat(String k) { NumericTag n = num(k); return n == null ? 0 : n.getAsFloat(); }
    public double getDouble(String k) { NumericTag n = num(k); return n == null ? 0 : n.getAsDouble(); }
    public boolean getBoolean(String k) { return getByte(k) != 0; }
    public String getString(String k) { return tags.get(k) instanceof StringTag s ? s.value() : ""; }
    public byte[] getByteArray(String k) { return tags.get(k) instanceof ByteArrayTag t ? t.getAsArray() : new byte[0]; }
    public int[] getIntArray(String k) { return tags.get(k) instanceof IntArrayTag t ? t.getAsArray() : new int[0]; }
    public long[] getLongArray(String k) { return tags.get(k) instanceof LongArrayTag t ? t.getAsArray() : new long[0]; }
    public CompoundTag getCompound(String k) { return tags.get(k) instanceof CompoundTag c ? c : new CompoundTag(); }
    public ListTag getList(String k, int type) {
        if (tags.get(k) instanceof ListTag l && (l.isEmpty() || l.getElementType() == type)) return l;
        return new ListTag();
    }
    public void remove(String k) { tags.remove(k); }
    @Override public CompoundTag copy() { Map<String, Tag> m = new LinkedHashMap<>(); tags.forEach((k, v) -> m.put(k, v.copy())); return new CompoundTag(m); }
    public CompoundTag merge(CompoundTag other) {
        other.tags.forEach((k, v) -> { if (v instanceof CompoundTag c && tags.get(k) instanceof CompoundTag mine) mine.merge(c); else tags.put(k, v.copy()); });
        return this;
    }
    @Override public boolean equals(Object o) { return this == o || o instanceof CompoundTag c && c.tags.equals(tags); }
    @Override public int hashCode() { return tags.hashCode(); }
    /**
     * Writes keys and values unquoted and without type suffixes, unlike the game's SNBT output.
     */
    @Override public String toString() {
        StringBuilder b = new StringBuilder("{");
        tags.forEach((k, v) -> b.append(b.length() > 1 ? "," : "").append(k).append(':').append(v));
        return b.append('}').toString();
    }
}
