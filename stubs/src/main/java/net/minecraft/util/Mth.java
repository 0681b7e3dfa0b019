// Stand-in for net.minecraft.util.Mth, not the real class.
package net.minecraft.util;

public class Mth {
}
