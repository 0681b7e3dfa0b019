// Stand-in for net.minecraft.world.phys.BlockHitResult, not the real class.
package net.minecraft.world.phys;

public class BlockHitResult {
}
