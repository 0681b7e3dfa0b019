/*
 * Shows a short-lived ghost apparition on the client at a position sent by the server. handle
 * replaces any current shadow with a fresh GhostEntity at the payload coordinates, facing the
 * player, and sets an expiry 40 game ticks ahead. The shared static fields are then read by tick,
 * which clears the shadow on expiry, a level change, death, approach or a direct look. They are
 * also read by render, which draws the shadow as a translucent player-model figure with two
 * glowing eye quads. The entity is not added to the level here; it only supplies position,
 * rotation and level for drawing.
 */
package com.meldevel.mortalexpansion.client;

import com.meldevel.mortalexpansion.entity.mob.GhostEntity;
import com.meldevel.mortalexpansion.network.HauntEffectPayloads;
import com.meldevel.mortalexpansion.registry.ModEntities;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** Client-side rendering of the haunt shadow apparition. */
@EventBusSubscriber(modid = "mortal_expansion", value = Dist.CLIENT)
public final class HauntShadowClient {

    /**
     * Null means no apparition is shown, and tick and render return early in that case.
     */
    private static GhostEntity shadow;
    /**
     * Game time at which tick drops the shadow.
     */
    private static long expires;
    private static net.minecraft.client.model.HumanoidModel<GhostEntity> apparitionModel;
    /**
     * Identity of the entity model set the cached model was baked from; when getEntityModels
     * returns a different object, the model is baked again.
     */
    private static Object modelSet;
    private static final net.minecraft.resources.ResourceLocation STEVE =
            net.minecraft.resources.ResourceLocation.withDefaultNamespace(
                    "textures/entity/player/wide/steve.png");
    /**
     * ARGB white with alpha 0xBF, which is 191 of 255 and matches the alpha of the eye vertices.
     */
    private static final int APPARITION_COLOR = 0xBFFFFFFF;

    private HauntShadowClient() {
    }

    /** Applies a haunt shadow announced by the server. */
    public static void handle(HauntEffectPayloads.Shadow payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            var mc = Minecraft.getInstance();
            // Cleared first, so a hidden payload or a missing level also removes any earlier
            // apparition.
            shadow = null;
            if (!payload.visible() || mc.level == null || mc.player == null) return;
            shadow = ModEntities.GHOST.get().create(mc.level);
            if (shadow == null) return;
            // Turn the ghost to face the player.
            shadow.moveTo(payload.x(), payload.y(), payload.z(),
                    mc.player.getYRot() + 180f, 0f);
            // 40 ticks is two seconds at 20 ticks per second.
            expires = mc.level.getGameTime() + 40L;
        });
    }

    @SubscribeEvent
    public static void tick(ClientTickEvent.Post event) {
        var mc = Minecraft.getInstance();
        if (shadow == null) return;
        // The level check drops a shadow created in a level the client has since left.
        if (mc.level == null || mc.player == null
                || shadow.level() != mc.level
                || !mc.player.isAlive()
                || mc.level.getGameTime() >= expires) {
            shadow = null;
            return;
        }
        // Vector from the player's eyes to a point one block above the shadow's feet.
        var toward = shadow.position().add(0, 1, 0)
                .subtract(mc.player.getEyePosition());
        // Vanish when the player comes close or looks straight at it.
        if (toward.lengthSqr() <= 9.0
                || mc.player.getLookAngle().dot(toward.normalize()) >= 0.94) {
            // A squared length of 9 means within 3 blocks, and a dot product of unit vectors of at
            // least 0.94 means within about 20 degrees of the look direction.
            shadow = null;
        }
    }

    @SubscribeEvent
    public static void render(RenderLevelStageEvent event) {
        // Draws once per frame at the AFTER_ENTITIES stage; every other stage returns.
        if (shadow == null || event.getStage() != RenderLevelStageEvent.Stage.AFTER_ENTITIES) {
            return;
        }
        var mc = Minecraft.getInstance();
        if (mc.level == null || shadow.level() != mc.level) return;
        Vec3 camera = event.getCamera().getPosition();
        // The pose stack here is camera-relative, so the world position is offset by the camera
        // position.
        Vec3 pos = shadow.position().subtract(camera);
        var buffers = mc.renderBuffers().bufferSource();
        // The player-layer model is baked lazily on first use.
        if (apparitionModel == null || modelSet != mc.getEntityModels()) {
            modelSet = mc.getEntityModels();
            apparitionModel = new net.minecraft.client.model.HumanoidModel<>(
                    mc.getEntityModels().bakeLayer(
                            net.minecraft.client.model.geom.ModelLayers.PLAYER));
        }

        var poses = event.getPoseStack();
        poses.pushPose();
        poses.translate(pos.x, pos.y, pos.z);
        // The player-model root is Y-down; make the ghost entity upright.
        poses.mulPose(com.mojang.math.Axis.YP.rotationDegrees(
                180f - shadow.getYRot()));
        poses.scale(-1f, -1f, 1f);
        // The same 1.501 offset that living-entity renderers use after the flip, which puts the
        // model's feet at the shadow's y.
        poses.translate(0f, -1.501f, 0f);
        // All-zero animation inputs leave the model in a still, standing pose.
        apparitionModel.setupAnim(shadow, 0f, 0f, 0f, 0f, 0f);
        apparitionModel.renderToBuffer(
                poses,
                buffers.getBuffer(RenderType.entityTranslucent(STEVE)),
                LightTexture.FULL_BRIGHT,
                OverlayTexture.NO_OVERLAY,
                APPARITION_COLOR);
        // Glowing eyes drawn on the front of the head.
        poses.pushPose();
        // Enters the head part's space so the eye quads follow the head's transform.
        apparitionModel.head.translateAndRotate(poses);
        VertexConsumer eyes = buffers.getBuffer(RenderType.lightning());
        // The eyes span -3/16 to -1/16 and 1/16 to 3/16 on x, each 2/16 wide and mirrored about
        // the centre.
        eye(eyes, poses.last(), -3f / 16f, -1f / 16f);
        eye(eyes, poses.last(), 1f / 16f, 3f / 16f);
        poses.popPose();
        poses.popPose();
    }

    private static void eye(
            VertexConsumer vertices,
            PoseStack.Pose pose,
            float left,
            float right) {
        float top = -4f / 16f;
        float bottom = -3f / 16f;
        // Sits just in front of the head's -4/16 front face, so the quads are not coplanar with
        // the skin and do not z-fight.
        float front = -4.01f / 16f;
        // The four vertices, in order, form a single quad for the lightning render type, coloured
        // white at alpha 191.
        vertices.addVertex(pose, left, top, front)
                .setColor(255, 255, 255, 191);
        vertices.addVertex(pose, left, bottom, front)
                .setColor(255, 255, 255, 191);
        vertices.addVertex(pose, right, bottom, front)
                .setColor(255, 255, 255, 191);
        vertices.addVertex(pose, right, top, front)
                .setColor(255, 255, 255, 191);
    }
}
