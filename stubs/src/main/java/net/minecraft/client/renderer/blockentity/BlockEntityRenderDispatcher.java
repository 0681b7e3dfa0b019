// Stand-in for net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher, not the real class.
package net.minecraft.client.renderer.blockentity;

public class BlockEntityRenderDispatcher {
}
