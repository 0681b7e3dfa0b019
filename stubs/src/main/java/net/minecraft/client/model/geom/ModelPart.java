// Stand-in for net.minecraft.client.model.geom.ModelPart, not the real class.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.model.geom.builders.PartPose;
import org.joml.Quaternionf;

public final class ModelPart {
    public float x, y, z, xRot, yRot, zRot;
    public boolean visible = true;
    private final Map<String, ModelPart> children;

    public ModelPart(Map<String, ModelPart> children) { this.children = new HashMap<>(children); }

    /**
     * A missing child is created empty here, where Minecraft throws NoSuchElementException.
     */
    public ModelPart getChild(String name) { return children.computeIfAbsent(name, k -> new ModelPart(Map.of())); }

    public void loadPose(PartPose pose) {
        x = pose.x();
        y = pose.y();
        z = pose.z();
        xRot = pose.xRot();
        yRot = pose.yRot();
        zRot = pose.zRot();
    }

    public void translateAndRotate(PoseStack pose) {
        pose.translate(x / 16F, y / 16F, z / 16F);
        if (xRot != 0 || yRot != 0 || zRot != 0) pose.mulPose(new Quaternionf().rotationZYX(zRot, yRot, xRot));
    }

    public void render(PoseStack pose, VertexConsumer vertices, int light, int overlay, int color) {
        if (!visible) return;
        pose.pushPose();
        translateAndRotate(pose);
        // No cubes are drawn, only the poses are walked, so this sends no vertices to the
        // consumer.
        for (ModelPart child : children.values()) child.render(pose, vertices, light, overlay, color);
        pose.popPose();
    }
}
