// Stand-in for net.minecraft.world.level.BlockAndTintGetter, not the real class.
package net.minecraft.world.level;

public interface BlockAndTintGetter extends BlockGetter {
}
