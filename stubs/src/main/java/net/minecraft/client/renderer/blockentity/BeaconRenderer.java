// Stand-in for net.minecraft.client.renderer.blockentity.BeaconRenderer, not the real class.
package net.minecraft.client.renderer.blockentity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;

public class BeaconRenderer {
    public static final ResourceLocation BEAM_LOCATION = ResourceLocation.withDefaultNamespace("textures/entity/beacon_beam.png");

    /**
     * Draws nothing here, while Minecraft adds beam and glow quads to the buffers.
     */
    public static void renderBeaconBeam(PoseStack pose, MultiBufferSource buffers, ResourceLocation texture, float partialTick, float textureScale,
            long gameTime, int yOffset, int height, int color, float beamRadius, float glowRadius) {}
}
