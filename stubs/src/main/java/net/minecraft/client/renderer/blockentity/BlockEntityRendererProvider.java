// Stand-in for net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider, not the real class.
package net.minecraft.client.renderer.blockentity;

public class BlockEntityRendererProvider {
    public static class Context {
    }
}
