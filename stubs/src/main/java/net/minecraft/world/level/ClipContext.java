// Stand-in for net.minecraft.world.level.ClipContext, not the real class.
package net.minecraft.world.level;

public class ClipContext {
    public enum Block {
    }
    public enum Fluid {
    }
}
