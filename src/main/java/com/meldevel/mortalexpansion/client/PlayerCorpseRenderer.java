/*
 * Draws a corpse entity as a player-shaped humanoid lying flat on the ground, wearing the skin of
 * the player it belongs to. The texture query and the draw both resolve the skin through one
 * shared helper. That helper picks which of two models baked once in the constructor to use, one
 * with wide arms and one with slim arms. All pose transforms sit between a push and a pop, so the
 * base renderer draws with the stack left as it arrived.
 */
package com.meldevel.mortalexpansion.client;

import com.meldevel.mortalexpansion.entity.PlayerCorpseEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.resources.ResourceLocation;

public final class PlayerCorpseRenderer extends EntityRenderer<PlayerCorpseEntity> {
    private final HumanoidModel<PlayerCorpseEntity> wide;
    private final HumanoidModel<PlayerCorpseEntity> slim;

    public PlayerCorpseRenderer(EntityRendererProvider.Context context) {
        super(context);
        wide = new HumanoidModel<>(context.bakeLayer(ModelLayers.PLAYER));
        slim = new HumanoidModel<>(context.bakeLayer(ModelLayers.PLAYER_SLIM));
    }

    /**
     * Prefers the owner's UUID and falls back to the corpse's own UUID. When there is no
     * connection, or the player list has no entry for that UUID (for example, the owner is
     * offline), it returns the default skin chosen from the UUID.
     */
    private PlayerSkin skin(PlayerCorpseEntity corpse) {
        UUID id = corpse.owner().orElse(corpse.getUUID());
        ClientPacketListener connection =
                Minecraft.getInstance().getConnection();
        PlayerInfo info =
                connection == null ? null : connection.getPlayerInfo(id);
        return info == null ? DefaultPlayerSkin.get(id) : info.getSkin();
    }

    @Override
    public ResourceLocation getTextureLocation(PlayerCorpseEntity corpse) {
        return skin(corpse).texture();
    }

    @Override
    public void render(PlayerCorpseEntity corpse, float yaw, float partialTick,
                       PoseStack poses, MultiBufferSource buffers, int light) {
        PlayerSkin skin = skin(corpse);
        // The skin's arm type decides the model, so a slim-armed skin is never stretched over the
        // wide arms.
        HumanoidModel<PlayerCorpseEntity> model = skin.model() == PlayerSkin.Model.SLIM ? slim : wide;
        poses.pushPose();
        // Turns the body to face the entity's yaw and lifts it 0.26 above the ground. It then tips
        // it 90 degrees about X to lie flat. The -1 scale flips X and Y, so the model's
        // downward-pointing Y axis points up, and the final -0.75 shift is made in that flipped
        // space.
        poses.mulPose(Axis.YP.rotationDegrees(180f - yaw));
        poses.translate(0, 0.26, 0);
        poses.mulPose(Axis.XP.rotationDegrees(90f));
        poses.scale(-1f, -1f, 1f);
        poses.translate(0, -0.75, 0);
        // Zeroed limb swing, age and head angles give a still, resting pose.
        model.setupAnim(corpse, 0, 0, 0, 0, 0);
        // No-cull cutout draws back faces and transparent skin pixels correctly, and the all-ones
        // color leaves the skin untinted and opaque.
        model.renderToBuffer(
                poses,
                buffers.getBuffer(RenderType.entityCutoutNoCull(skin.texture())),
                light,
                OverlayTexture.NO_OVERLAY,
                0xffffffff);
        poses.popPose();
        // Called after popPose so the base renderer sees the original, untransformed stack.
        super.render(corpse, yaw, partialTick, poses, buffers, light);
    }
}
