// Stand-in for net.minecraft.client.renderer.blockentity.BlockEntityRenderer, not the real class.
package net.minecraft.client.renderer.blockentity;

public interface BlockEntityRenderer {
}
