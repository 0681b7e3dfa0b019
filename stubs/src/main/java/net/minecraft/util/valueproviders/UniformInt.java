// Stand-in for net.minecraft.util.valueproviders.UniformInt, not the real class.
package net.minecraft.util.valueproviders;

import net.minecraft.util.RandomSource;

public class UniformInt extends IntProvider {
    private final int min, max;
    private UniformInt(int min, int max) { this.min = min; this.max = max; }
    public static UniformInt of(int min, int max) { return new UniformInt(min, max); }
    @Override public int sample(RandomSource r) { return r.nextIntBetweenInclusive(min, max); }
    @Override public String toString() { return "[" + min + "-" + max + "]"; }
}
