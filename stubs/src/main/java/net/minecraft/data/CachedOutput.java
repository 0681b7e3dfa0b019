// Stand-in for net.minecraft.data.CachedOutput, not the real class.
package net.minecraft.data;

public class CachedOutput {
}
