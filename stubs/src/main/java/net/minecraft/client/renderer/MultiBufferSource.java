// Stand-in for net.minecraft.client.renderer.MultiBufferSource, not the real class.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType type);

    class BufferSource implements MultiBufferSource {
        private final VertexConsumer sink = new VertexConsumer() {};

        public VertexConsumer getBuffer(RenderType type) { return sink; }
        public void endBatch(RenderType type) {}
    }
}
