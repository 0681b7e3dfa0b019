// Stand-in for net.minecraft.world.level.Level, not the real class.
package net.minecraft.world.level;

public class Level {
}
