/*
 * Draws the fluid in a tank as a translucent box of five quads, with no bottom face, whose height
 * follows how full the tank is. render works out the top height from the fill fraction and looks
 * up the fluid's still sprite in the block atlas along with its tint. quad then emits four
 * vertices through vertex, each with colour, UV, light and a normal transformed by the current
 * pose.
 */
package com.meldevel.mortalexpansion.client;

import com.meldevel.mortalexpansion.blockentity.EctoFluidBlockEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.neoforged.neoforge.client.extensions.common.IClientFluidTypeExtensions;
import net.neoforged.neoforge.fluids.FluidStack;

/**
 * Draws a tank's fluid as a column inside the glass (1..15 px across, from 2 px up to 14 px when
 * full), tinted and textured like the fluid itself. Pipes show no column.
 */
public final class EctankRenderer implements BlockEntityRenderer<EctoFluidBlockEntity> {
    private static final float MIN = 1 / 16F, MAX = 15 / 16F, BOTTOM = 2 / 16F, HEIGHT = 12 / 16F;

    public EctankRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void render(EctoFluidBlockEntity tank, float partialTick, PoseStack poses,
                       MultiBufferSource buffers, int light, int overlay) {
        FluidStack fluid = tank.tank.getFluid();
        // Pipes and empty tanks draw nothing, so the fluid lookups below always have a fluid to
        // work with.
        if (tank.isPipe() || fluid.isEmpty()) {
            return;
        }
        IClientFluidTypeExtensions visuals = IClientFluidTypeExtensions.of(fluid.getFluid());
        // The sprite supplies the UV corners that every face uses.
        TextureAtlasSprite sprite = Minecraft.getInstance().getTextureAtlas(TextureAtlas.LOCATION_BLOCKS)
                .apply(visuals.getStillTexture(fluid));
        int tint = visuals.getTintColor(fluid);
        // Example: 2000 of 8000 mB gives 2/16 + 12/16 × 0.25 = 5/16. Math.min caps any overfilled
        // amount at a full column.
        float top = BOTTOM + HEIGHT * Math.min(1F, fluid.getAmount() / (float) tank.tank.getCapacity());
        // The translucent buffer lets partly transparent fluid textures and tint alpha blend
        // rather than render solid.
        VertexConsumer vertices = buffers.getBuffer(RenderType.translucent());
        PoseStack.Pose pose = poses.last();
        // Top face, then the four sides, each wound to face outwards.
        quad(vertices, pose, sprite, tint, light, MIN, top, MIN, MIN, top, MAX, MAX, top, MAX, MAX, top, MIN, 0, 1, 0);
        // Each side runs from BOTTOM up to the computed top, and its last three arguments are the
        // outward normal.
        quad(vertices, pose, sprite, tint, light, MIN, BOTTOM, MIN, MIN, top, MIN, MAX, top, MIN, MAX, BOTTOM, MIN, 0, 0, -1);
        quad(vertices, pose, sprite, tint, light, MAX, BOTTOM, MAX, MAX, top, MAX, MIN, top, MAX, MIN, BOTTOM, MAX, 0, 0, 1);
        quad(vertices, pose, sprite, tint, light, MIN, BOTTOM, MAX, MIN, top, MAX, MIN, top, MIN, MIN, BOTTOM, MIN, -1, 0, 0);
        quad(vertices, pose, sprite, tint, light, MAX, BOTTOM, MIN, MAX, top, MIN, MAX, top, MAX, MAX, BOTTOM, MAX, 1, 0, 0);
    }

    /**
     * Vertices get the sprite corners (U0,V1), (U0,V0), (U1,V0), (U1,V1) in order. The whole
     * sprite is therefore stretched over each face whatever its height, so a low column shows a
     * squashed texture.
     */
    private static void quad(VertexConsumer vertices, PoseStack.Pose pose, TextureAtlasSprite sprite, int tint, int light,
                             float x0, float y0, float z0, float x1, float y1, float z1,
                             float x2, float y2, float z2, float x3, float y3, float z3, float nx, float ny, float nz) {
        vertex(vertices, pose, tint, light, x0, y0, z0, sprite.getU0(), sprite.getV1(), nx, ny, nz);
        vertex(vertices, pose, tint, light, x1, y1, z1, sprite.getU0(), sprite.getV0(), nx, ny, nz);
        vertex(vertices, pose, tint, light, x2, y2, z2, sprite.getU1(), sprite.getV0(), nx, ny, nz);
        vertex(vertices, pose, tint, light, x3, y3, z3, sprite.getU1(), sprite.getV1(), nx, ny, nz);
    }

    private static void vertex(VertexConsumer vertices, PoseStack.Pose pose, int tint, int light,
                               float x, float y, float z, float u, float v, float nx, float ny, float nz) {
        // setNormal takes the pose, so lighting follows any rotation on the pose stack.
        vertices.addVertex(pose, x, y, z)
                .setColor(tint)
                .setUv(u, v)
                .setOverlay(OverlayTexture.NO_OVERLAY)
                .setLight(light)
                .setNormal(pose, nx, ny, nz);
    }
}
