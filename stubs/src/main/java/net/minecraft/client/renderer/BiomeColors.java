// Stand-in for net.minecraft.client.renderer.BiomeColors, not the real class.
package net.minecraft.client.renderer;

public class BiomeColors {
}
