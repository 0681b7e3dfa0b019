/*
 * Draws the spirit mob with the vanilla villager model and texture, made translucent. Size scales
 * with the entity's age. Its model subclass caps the alpha of whatever color the base renderer
 * passes in.
 */
package com.meldevel.mortalexpansion.client;

import com.meldevel.mortalexpansion.entity.mob.SpiritEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.VillagerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public final class SpiritVillagerRenderer extends MobRenderer<SpiritEntity,
        SpiritVillagerRenderer.Model> {
    private static final ResourceLocation TEXTURE = ResourceLocation.withDefaultNamespace(
            "textures/entity/villager/villager.png");

    public SpiritVillagerRenderer(EntityRendererProvider.Context context) {
        super(context, new Model(context.bakeLayer(ModelLayers.VILLAGER)), 0f);
    }

    @Override
    public ResourceLocation getTextureLocation(SpiritEntity spirit) {
        return TEXTURE;
    }

    @Override
    protected RenderType getRenderType(SpiritEntity spirit, boolean visible,
            boolean translucent, boolean glowing) {
        // Visible or translucent spirits use a translucent type. An invisible but glowing spirit
        // draws only its outline. A null type skips the body.
        return visible || translucent
                ? RenderType.entityTranslucent(TEXTURE)
                : glowing ? RenderType.outline(TEXTURE) : null;
    }

    @Override
    protected void scale(SpiritEntity spirit, PoseStack pose, float partialTick) {
        // 0.9375 is the villager's base scale; for example, an age scale of 0.5 gives 0.46875.
        float scale = 0.9375F * spirit.getAgeScale();
        pose.scale(scale, scale, scale);
    }

    /** A stock villager model drawn with its alpha capped at 51. */
    public static final class Model extends VillagerModel<SpiritEntity> {
        public Model(ModelPart root) {
            super(root);
        }

        @Override
        public void renderToBuffer(PoseStack pose, VertexConsumer vertices, int light,
                int overlay, int color) {
            // The unsigned shift reads alpha as 0 to 255. Full opacity (255) is lowered to 51,
            // about 20 percent, while lower alphas pass through unchanged.
            int alpha = Math.min(color >>> 24, 51);
            super.renderToBuffer(pose, vertices, light, overlay, (color & 0xffffff) | (alpha << 24));
        }
    }
}
