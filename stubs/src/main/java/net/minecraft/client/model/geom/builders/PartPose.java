// Stand-in for net.minecraft.client.model.geom.builders.PartPose, not the real class.
package net.minecraft.client.model.geom.builders;

public record PartPose(float x, float y, float z, float xRot, float yRot, float zRot) {
    public static final PartPose ZERO = offset(0, 0, 0);

    public static PartPose offset(float x, float y, float z) { return new PartPose(x, y, z, 0, 0, 0); }
}
