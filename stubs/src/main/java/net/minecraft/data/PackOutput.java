// Stand-in for net.minecraft.data.PackOutput, not the real class.
package net.minecraft.data;

public class PackOutput {
    public static class PathProvider {
    }
    public static class Target {
    }
}
