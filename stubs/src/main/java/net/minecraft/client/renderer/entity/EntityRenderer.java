// Stand-in for net.minecraft.client.renderer.entity.EntityRenderer, not the real class.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity> {
    protected float shadowRadius;

    protected EntityRenderer(EntityRendererProvider.Context context) {}

    public abstract ResourceLocation getTextureLocation(T entity);

    /**
     * Empty here, while Minecraft's base render draws the name tag when it is shown.
     */
    public void render(T entity, float yaw, float partialTick, PoseStack pose, MultiBufferSource buffers, int light) {}

    protected float getShadowRadius(T entity) { return shadowRadius; }
}
