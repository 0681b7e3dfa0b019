// Stand-in for net.minecraft.core.QuartPos, not the real class.
package net.minecraft.core;

public final class QuartPos {
    private QuartPos() {}
    public static int fromBlock(int v) { return v >> 2; }
}
