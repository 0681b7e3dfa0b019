// Stand-in for net.minecraft.world.phys.HitResult, not the real class.
package net.minecraft.world.phys;

public class HitResult {
    public enum Type {
    }
}
