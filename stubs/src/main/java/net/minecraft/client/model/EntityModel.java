// Stand-in for net.minecraft.client.model.EntityModel, not the real class.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.world.entity.Entity;

public abstract class EntityModel<T extends Entity> {
    /**
     * Empty body in this stub, while Minecraft declares this method abstract.
     */
    public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {}

    public abstract void renderToBuffer(PoseStack pose, VertexConsumer vertices, int light, int overlay, int color);
}
