// Stand-in for net.minecraft.nbt.LongArrayTag, not the real class.
package net.minecraft.nbt;

import java.util.Arrays;

public final class LongArrayTag implements Tag {
    private final long[] data;
    public LongArrayTag(long[] data) { this.data = data; }
    public long[] getAsArray() { return data; }
    public int size() { return data.length; }
    @Override public byte getId() { return TAG_LONG_ARRAY; }
    @Override public Tag copy() { return new LongArrayTag(data.clone()); }
    @Override public boolean equals(Object o) { return o instanceof LongArrayTag t && Arrays.equals(t.data, data); }
    @Override public int hashCode() { return Arrays.hashCode(data); }
    /**
     * Prints plain Arrays.toString output, not the game's [L; SNBT form.
     */
    @Override public String toString() { return Arrays.toString(data); }
}
