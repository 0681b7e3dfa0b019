// Stand-in for net.minecraft.world.level.GameType, not the real class.
package net.minecraft.world.level;

public enum GameType {
}
