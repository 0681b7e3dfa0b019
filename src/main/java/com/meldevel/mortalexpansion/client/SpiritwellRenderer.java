/*
 * Draws a spiritwell block entity as a faint nether star sprite that faces the camera, bobs and
 * spins. While the spirit journey is active, it also draws a 1024-block beacon beam. The
 * off-screen flag and the render bounding box switch with the journey state, so the beam stays
 * drawn when the block itself is out of view. A horizontal-only distance check keeps the beam
 * visible up to 256 blocks away.
 */
package com.meldevel.mortalexpansion.client;

import com.meldevel.mortalexpansion.blockentity.SpiritwellBlockEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BeaconRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class SpiritwellRenderer implements BlockEntityRenderer<SpiritwellBlockEntity> {
    private static final ResourceLocation STAR = ResourceLocation.withDefaultNamespace(
            "item/nether_star");

    public SpiritwellRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void render(SpiritwellBlockEntity well, float partialTick, PoseStack poses,
                       MultiBufferSource buffers, int light, int overlay) {
        // Both the beam and the animation need game time from the level.
        if (well.getLevel() == null) {
            return;
        }
        if (SpiritJourneyClient.isActive()) {
            // The beam starts at the block and rises 1024 blocks, matching the bounding box below,
            // with inner and outer radii of 0.2 and 0.25.
            BeaconRenderer.renderBeaconBeam(
                    poses,
                    buffers,
                    BeaconRenderer.BEAM_LOCATION,
                    partialTick,
                    1.0F,
                    well.getLevel().getGameTime(),
                    0,
                    1024,
                    0xffb8ffff,
                    0.2F,
                    0.25F);
        }
        // Wrapping at 24,000 ticks keeps the float small enough to stay precise, and partialTick
        // smooths motion between ticks.
        float time = well.getLevel().getGameTime() % 24_000 + partialTick;
        // The low 8 bits of the packed position give a 0 to 255 offset, so neighboring wells don't
        // bob and spin in step.
        float phase = (well.getBlockPos().asLong() & 255L);
        poses.pushPose();
        // Bobs 0.08 blocks up and down, with one cycle about every 157 ticks (2π / 0.04).
        poses.translate(0.5, Math.sin((time + phase) * 0.04) * 0.08, 0.5);
        // Applying the camera's orientation turns the quad to face the viewer.
        poses.mulPose(Minecraft.getInstance().getEntityRenderDispatcher().cameraOrientation());
        // Spins half a degree per tick around the facing axis.
        poses.mulPose(Axis.ZP.rotationDegrees(time * 0.5F + phase));
        // Looks the sprite up in the block atlas, the same texture the buffer below binds, so its
        // UVs line up.
        TextureAtlasSprite sprite = Minecraft.getInstance()
                .getTextureAtlas(TextureAtlas.LOCATION_BLOCKS).apply(STAR);
        VertexConsumer vertices = buffers.getBuffer(RenderType.entityTranslucent(
                TextureAtlas.LOCATION_BLOCKS));
        PoseStack.Pose pose = poses.last();
        // A 0.75-wide quad whose bottom edge uses V1, keeping the star upright.
        vertex(vertices, pose, -0.375F, -0.375F, sprite.getU0(), sprite.getV1());
        vertex(vertices, pose, 0.375F, -0.375F, sprite.getU1(), sprite.getV1());
        vertex(vertices, pose, 0.375F, 0.375F, sprite.getU1(), sprite.getV0());
        vertex(vertices, pose, -0.375F, 0.375F, sprite.getU0(), sprite.getV0());
        poses.popPose();
    }

    private static void vertex(VertexConsumer vertices, PoseStack.Pose pose, float x, float y,
                               float u, float v) {
        // Alpha 56 makes the star faint. Full-bright light ignores world lighting, and the normal
        // faces the viewer along the billboard's Z.
        vertices.addVertex(pose, x, y, 0)
                .setColor(255, 255, 255, 56)
                .setUv(u, v)
                .setOverlay(OverlayTexture.NO_OVERLAY)
                .setLight(LightTexture.FULL_BRIGHT)
                .setNormal(pose, 0, 0, 1);
    }

    @Override
    public boolean shouldRenderOffScreen(SpiritwellBlockEntity well) {
        // Allows drawing while the block is off screen only during the journey, when the beam may
        // be visible.
        return SpiritJourneyClient.isActive();
    }

    @Override
    public int getViewDistance() {
        return 256;
    }

    @Override
    public boolean shouldRender(SpiritwellBlockEntity well, Vec3 camera) {
        // Y is dropped on both sides, so height difference doesn't count toward the 256-block
        // limit and the beam stays visible from far above or below.
        return Vec3.atCenterOf(well.getBlockPos()).multiply(1, 0, 1)
                .closerThan(camera.multiply(1, 0, 1), getViewDistance());
    }

    @Override
    public AABB getRenderBoundingBox(SpiritwellBlockEntity well) {
        BlockPos pos = well.getBlockPos();
        // During the journey the box extends 1024 blocks up to cover the beam, so frustum culling
        // doesn't hide it; otherwise it is just the block.
        return SpiritJourneyClient.isActive()
                ? new AABB(pos.getX(), pos.getY(), pos.getZ(),
                pos.getX() + 1, pos.getY() + 1024, pos.getZ() + 1)
                : new AABB(pos);
    }
}
