// Stand-in for net.minecraft.world.level.BlockGetter, not the real class.
package net.minecraft.world.level;

public class BlockGetter {
}
