// Stand-in for net.minecraft.world.level.LevelAccessor, not the real class.
package net.minecraft.world.level;

public class LevelAccessor {
}
