// Stand-in for net.minecraft.world.level.LevelReader, not the real class.
package net.minecraft.world.level;

public class LevelReader {
}
