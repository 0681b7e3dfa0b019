// Stand-in for net.minecraft.nbt.ByteTag, not the real class.
package net.minecraft.nbt;

public final class ByteTag extends NumericTag {
    private final byte value;
    private ByteTag(byte value) { this.value = value; }
    /**
     * Uncached, unlike the game's byte cache.
     */
    public static ByteTag valueOf(byte value) { return new ByteTag(value); }
    public static ByteTag valueOf(boolean value) { return new ByteTag((byte) (value ? 1 : 0)); }
    @Override public byte getId() { return TAG_BYTE; }
    @Override public Number getAsNumber() { return value; }
}
