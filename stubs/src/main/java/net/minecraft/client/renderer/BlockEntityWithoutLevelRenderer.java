// Stand-in for net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer, not the real class.
package net.minecraft.client.renderer;

public class BlockEntityWithoutLevelRenderer {
}
