// Stand-in for net.minecraft.util.RandomSource, not the real class.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    static RandomSource create() { return new Impl(new Random()); }
    static RandomSource create(long seed) { return new Impl(new Random(seed)); }

    void setSeed(long seed);
    int nextInt();
    int nextInt(int bound);
    long nextLong();
    boolean nextBoolean();
    float nextFloat();
    double nextDouble();
    double nextGaussian();
    default int nextInt(int min, int max) { if (min >= max) throw new IllegalArgumentException("bound - origin is non positive"); return min + nextInt(max - min); }
    default int nextIntBetweenInclusive(int min, int max) { return nextInt(max - min + 1) + min; }

    record Impl(Random random) implements RandomSource {
        public void setSeed(long seed) { random.setSeed(seed); }
        public int nextInt() { return random.nextInt(); }
        public int nextInt(int bound) { return random.nextInt(bound); }
        public long nextLong() { return random.nextLong(); }
        public boolean nextBoolean() { return random.nextBoolean(); }
        public float nextFloat() { return random.nextFloat(); }
        public double nextDouble() { return random.nextDouble(); }
        public double nextGaussian() { return random.nextGaussian(); }
    }
}
