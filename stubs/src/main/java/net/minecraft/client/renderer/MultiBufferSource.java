// Stand-in for net.minecraft.client.renderer.MultiBufferSource, not the real class.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.HashMap;
import java.util.Map;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType type);

    // Draws nothing; counts the vertices added per render type so a test can read what was drawn.
    class BufferSource implements MultiBufferSource {
        public final Map<String, Integer> vertices = new HashMap<>();

        public VertexConsumer getBuffer(RenderType type) {
            return new VertexConsumer() {
                @Override public VertexConsumer addVertex(PoseStack.Pose pose, float x, float y, float z) {
                    vertices.merge(type.name(), 1, Integer::sum);
                    return this;
                }
            };
        }
        public void endBatch(RenderType type) {}
    }
}
