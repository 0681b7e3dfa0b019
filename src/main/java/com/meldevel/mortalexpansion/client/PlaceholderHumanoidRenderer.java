/*
 * Draws humanoid mobs with the vanilla zombie model and one fixed texture, switching to a spectral
 * look whenever the predicate given at construction matches the mob. The predicate is tested again
 * in render, getShadowRadius and getRenderType, so a mob can change look from one frame to the
 * next. render stores the result on the shared model before drawing, and the model reads it in
 * renderToBuffer to cap the alpha; this call order is what keeps the flag right for each entity.
 * In the spectral case render also lifts the mob by a sine-based hover, getShadowRadius returns
 * zero and getRenderType picks a translucent type.
 */
package com.meldevel.mortalexpansion.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Mob;

/**
 * Zombie-model renderer for placeholder mobs with a fixed texture. Mobs matching the spectral
 * predicate render translucent with capped alpha, hover gently and cast no shadow.
 */
public final class PlaceholderHumanoidRenderer<T extends Mob> extends MobRenderer<T, PlaceholderHumanoidRenderer.SpectralHumanoidModel<T>> {
    /** Highest alpha a spectral mob is drawn with. */
    private static final float SPECTRAL_ALPHA = 0.20F;

    /**
     * A single texture is returned for every entity, whatever its state.
     */
    private final ResourceLocation texture;
    /**
     * Evaluated per call on the live entity; for Pharaohl it reflects current intangibility, for
     * others it is a constant lambda.
     */
    private final Predicate<T> spectral;

    public PlaceholderHumanoidRenderer(
            final EntityRendererProvider.Context context,
            final ResourceLocation texture,
            final Predicate<T> spectral,
            final float shadowRadius) {
        // Bakes the vanilla zombie layer, so the mob has zombie proportions whatever texture is
        // passed.
        super(context, new SpectralHumanoidModel<>(context.bakeLayer(ModelLayers.ZOMBIE)), shadowRadius);
        this.texture = texture;
        this.spectral = spectral;
    }

    @Override
    public void render(final T entity, final float entityYaw, final float partialTicks, final PoseStack poseStack, final MultiBufferSource buffer, final int packedLight) {
        final boolean spectralNow = spectral.test(entity);
        // The one model instance is shared by all entities this renderer draws, so the flag must
        // be set on every render call or it would carry over from the previous mob.
        model.setSpectral(spectralNow);
        // The push/pop pair keeps the hover translation from leaking into whatever is drawn after
        // this entity.
        poseStack.pushPose();
        if (spectralNow) {
            // Gentle vertical hover of the whole body.
            final double hover = 0.08D + Math.sin((entity.tickCount + partialTicks) * 0.12D) * 0.035D;
            // hover ranges from 0.045 to 0.115 blocks; with the 0.12 factor one cycle takes about
            // 52 ticks, and adding partialTicks smooths it between ticks.
            poseStack.translate(0.0D, hover, 0.0D);
        }
        super.render(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
        poseStack.popPose();
    }

    @Override
    protected float getShadowRadius(final T entity) {
        // Spectral mobs cast no shadow at all; others use the radius given to the constructor.
        return spectral.test(entity) ? 0.0F : super.getShadowRadius(entity);
    }

    @Override
    public ResourceLocation getTextureLocation(final T entity) {
        return texture;
    }

    @Override
    @Nullable
    protected RenderType getRenderType(final T entity, final boolean bodyVisible, final boolean translucentFlag, final boolean glowing) {
        // Glowing but invisible mobs only get an outline; spectral mobs always use the translucent type.
        if (glowing && !bodyVisible && !translucentFlag) {
            // The outline check runs before the spectral check, so a glowing, invisible mob gets
            // only an outline even when it is spectral.
            return RenderType.outline(texture);
        }
        // The translucent type is needed for the capped alpha in SpectralHumanoidModel to show
        // through; the default type does not blend alpha.
        if (spectral.test(entity)) {
            return RenderType.entityTranslucent(texture);
        }
        return super.getRenderType(entity, bodyVisible, translucentFlag, glowing);
    }

    /** Humanoid model that caps its alpha while spectral. */
    public static final class SpectralHumanoidModel<T extends Mob> extends HumanoidModel<T> {
        /**
         * Written by the renderer right before each draw; it is false until setSpectral is first
         * called.
         */
        private boolean spectral;

        public SpectralHumanoidModel(final ModelPart root) {
            super(root);
        }

        public void setSpectral(final boolean spectral) {
            this.spectral = spectral;
        }

        @Override
        public void renderToBuffer(final PoseStack poseStack, final VertexConsumer vertexConsumer, final int packedLight, final int packedOverlay, final int color) {
            if (!spectral) {
                super.renderToBuffer(poseStack, vertexConsumer, packedLight, packedOverlay, color);
                return;
            }
            // Alpha is carried by the packed color; cap it at the spectral alpha.
            final int currentAlpha = color >>> 24;
            // Math.round(255 * 0.20) is 51, so a spectral mob is drawn at no more than 51 of 255
            // alpha.
            final int spectralAlpha = Math.round(255.0F * SPECTRAL_ALPHA);
            // Taking the minimum keeps an alpha that is already lower; an incoming alpha of 32
            // stays 32.
            final int alpha = Math.min(currentAlpha, spectralAlpha);
            // The >>> shift above yields the alpha as 0..255 even for negative colors. Example:
            // 0xFFFFFFFF has alpha 255, capped to 51 (0x33), giving 0x33FFFFFF with the RGB
            // unchanged.
            final int spectralColor = (color & 0x00FFFFFF) | (alpha << 24);
            super.renderToBuffer(poseStack, vertexConsumer, packedLight, packedOverlay, spectralColor);
        }
    }
}
