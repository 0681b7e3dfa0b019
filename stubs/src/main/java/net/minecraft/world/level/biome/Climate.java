// Stand-in for net.minecraft.world.level.biome.Climate, not the real class.
package net.minecraft.world.level.biome;

public enum Climate {
}
