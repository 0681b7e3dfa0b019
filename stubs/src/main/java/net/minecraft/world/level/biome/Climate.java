// Stand-in for net.minecraft.world.level.biome.Climate, not the real class.
package net.minecraft.world.level.biome;

public final class Climate {
    private Climate() {}
    public static long quantizeCoord(float value) { return (long) (value * 10000.0F); }
    public record Parameter(long min, long max) {}
    /**
     * Holds only a seed; Minecraft's sampler holds climate density functions.
     */
    public record Sampler(long seed) {}
    public record ParameterPoint(Parameter temperature, Parameter humidity, Parameter continentalness, Parameter erosion, Parameter depth, Parameter weirdness, long offset) {}
}
