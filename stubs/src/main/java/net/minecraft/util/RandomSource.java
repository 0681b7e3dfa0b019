// Stand-in for net.minecraft.util.RandomSource, not the real class.
package net.minecraft.util;

public class RandomSource {
}
