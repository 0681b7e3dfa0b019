package com.meldevel.mortalexpansion.client;

import com.meldevel.mortalexpansion.block.GraveBlock;
import com.meldevel.mortalexpansion.blockentity.GraveBlockEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Draws a grave's inscription on the front of the stone, at GraveBlock.inscriptionAnchor, facing
 * the way the grave faces.
 */
public final class GraveBlockEntityRenderer implements BlockEntityRenderer<GraveBlockEntity> {
    private static final float SCALE = 1 / 96F;
    private final Font font;

    public GraveBlockEntityRenderer(BlockEntityRendererProvider.Context context) {
        this.font = context.getFont();
    }

    @Override
    public void render(GraveBlockEntity grave, float partialTick, PoseStack poses,
                       MultiBufferSource buffers, int light, int overlay) {
        if (!grave.hasInscription()) {
            return;
        }
        BlockState state = grave.getBlockState();
        Vec3 anchor = GraveBlock.inscriptionAnchor(state);
        String text = grave.getInscription();
        poses.pushPose();
        poses.translate(anchor.x, anchor.y, anchor.z);
        poses.mulPose(Axis.YP.rotationDegrees(-state.getValue(GraveBlock.FACING).toYRot()));
        // Text grows down and to the right, so y is flipped and the line is centred on the anchor.
        poses.scale(SCALE, -SCALE, SCALE);
        font.drawInBatch(text, -font.width(text) / 2F, -font.lineHeight / 2F, 0xFF2B2B2B, false,
                poses.last().pose(), buffers, Font.DisplayMode.NORMAL, 0, light);
        poses.popPose();
    }
}
