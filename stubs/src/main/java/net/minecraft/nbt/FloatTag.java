// Stand-in for net.minecraft.nbt.FloatTag, not the real class.
package net.minecraft.nbt;

public final class FloatTag extends NumericTag {
    private final float value;
    private FloatTag(float value) { this.value = value; }
    /**
     * Uncached, unlike the game's shared zero.
     */
    public static FloatTag valueOf(float value) { return new FloatTag(value); }
    @Override public byte getId() { return TAG_FLOAT; }
    @Override public Number getAsNumber() { return value; }
}
