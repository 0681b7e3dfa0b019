// Stand-in for net.minecraft.client.renderer.MultiBufferSource, not the real class.
package net.minecraft.client.renderer;

public class MultiBufferSource {
    public static class BufferSource {
    }
}
