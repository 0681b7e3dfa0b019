// Stand-in for net.minecraft.util.Mth, not the real class.
package net.minecraft.util;

public final class Mth {
    private Mth() {}
    public static int floor(double v) { return (int) Math.floor(v); }
    public static int floor(float v) { return (int) Math.floor(v); }
    public static long lfloor(double v) { return (long) Math.floor(v); }
    public static int ceil(double v) { return (int) Math.ceil(v); }
    public static int ceil(float v) { return (int) Math.ceil(v); }
    public static int clamp(int v, int min, int max) { return Math.min(Math.max(v, min), max); }
    public static long clamp(long v, long min, long max) { return Math.min(Math.max(v, min), max); }
    public static float clamp(float v, float min, float max) { return v < min ? min : Math.min(v, max); }
    public static double clamp(double v, double min, double max) { return v < min ? min : Math.min(v, max); }
    public static float lerp(float d, float a, float b) { return a + d * (b - a); }
    public static double lerp(double d, double a, double b) { return a + d * (b - a); }
    public static float sqrt(float v) { return (float) Math.sqrt(v); }
    public static float sin(float v) { return (float) Math.sin(v); }
    public static float cos(float v) { return (float) Math.cos(v); }
    public static float abs(float v) { return Math.abs(v); }
    public static int abs(int v) { return Math.abs(v); }
    public static int square(int v) { return v * v; }
    public static double square(double v) { return v * v; }
    public static float wrapDegrees(float v) { float f = v % 360f; if (f >= 180f) f -= 360f; if (f < -180f) f += 360f; return f; }
    public static double wrapDegrees(double v) { double f = v % 360.0; if (f >= 180.0) f -= 360.0; if (f < -180.0) f += 360.0; return f; }
    public static int positiveModulo(int a, int b) { return Math.floorMod(a, b); }
    public static int nextInt(RandomSource r, int min, int max) { return min >= max ? min : r.nextInt(max - min + 1) + min; }
    public static float nextFloat(RandomSource r, float min, float max) { return min >= max ? min : r.nextFloat() * (max - min) + min; }
    public static double nextDouble(RandomSource r, double min, double max) { return min >= max ? min : r.nextDouble() * (max - min) + min; }
}
