// Stand-in for com.mojang.blaze3d.vertex.VertexConsumer, not the real class.
package com.mojang.blaze3d.vertex;

public class VertexConsumer {
}
