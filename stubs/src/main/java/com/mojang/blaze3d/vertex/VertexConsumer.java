// Stand-in for com.mojang.blaze3d.vertex.VertexConsumer, not the real class.
package com.mojang.blaze3d.vertex;

/**
 * Each method ignores its arguments, stores nothing, and returns this.
 */
public interface VertexConsumer {
    default VertexConsumer addVertex(PoseStack.Pose pose, float x, float y, float z) { return this; }
    default VertexConsumer setColor(int red, int green, int blue, int alpha) { return this; }
    default VertexConsumer setColor(int argb) { return this; }
    default VertexConsumer setUv(float u, float v) { return this; }
    default VertexConsumer setOverlay(int overlay) { return this; }
    default VertexConsumer setLight(int light) { return this; }
    default VertexConsumer setNormal(PoseStack.Pose pose, float x, float y, float z) { return this; }
}
