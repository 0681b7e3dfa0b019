/*
 * Shows a short-lived trail of glowing footprints from the local player toward a block position
 * sent by the server. A payload sets or clears the target, and records the level at that moment
 * and an expiry 60 game ticks later. Each frame, after translucent blocks are drawn, the renderer
 * checks that the level, player and expiry are still valid, and clears the target if not. It then
 * casts down at up to ten points stepping toward the target, zigzagging sideways. Each point that
 * lands on a dry block top gets a pair of stacked squares.
 */
package com.meldevel.mortalexpansion.client;

import com.meldevel.mortalexpansion.network.SpectralTracksPayload;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

@EventBusSubscriber(modid = "mortal_expansion", value = Dist.CLIENT)
public final class SpectralTracksClient {
    private static BlockPos target;
    /**
     * Held only to compare identity with the current level, so a dimension change or reconnect
     * hides the trail.
     */
    private static Object world;
    /**
     * Game time after which the trail is dropped; 0 when no level existed at receipt.
     */
    private static long expires;

    public static void receive(SpectralTracksPayload payload) {
        Minecraft mc = Minecraft.getInstance();
        target = payload.visible() ? payload.target() : null;
        world = mc.level;
        expires = mc.level == null ? 0 : mc.level.getGameTime() + 60;
    }

    @SubscribeEvent
    public static void render(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) {
            return;
        }
        Minecraft mc = Minecraft.getInstance();
        // Any of these ends the trail for good by clearing the target, not just skipping this
        // frame.
        if (mc.level == null || mc.player == null || mc.level != world || !mc.player.isAlive()
                || mc.level.getGameTime() >= expires) {
            target = null;
            return;
        }
        if (target == null) {
            return;
        }
        // Y is zeroed so the direction is horizontal and the squares stay flat.
        Vec3 forward = new Vec3(
                target.getX() + 0.5 - mc.player.getX(),
                0.0,
                target.getZ() + 0.5 - mc.player.getZ());
        // Stops within one block of the target, which also avoids normalizing a zero-length
        // vector.
        if (forward.lengthSqr() < 1.0) {
            return;
        }
        forward = forward.normalize();
        // Rotating forward 90 degrees in the XZ plane gives the sideways axis.
        Vec3 side = new Vec3(-forward.z, 0.0, forward.x);
        Vec3 camera = event.getCamera().getPosition();
        PoseStack poses = event.getPoseStack();
        MultiBufferSource.BufferSource buffers = mc.renderBuffers().bufferSource();
        RenderType type = RenderType.debugQuads();
        VertexConsumer vertices = buffers.getBuffer(type);
        for (int step = 1; step <= 10; step++) {
            Vec3 guess = mc.player.position()
                    .add(forward.scale(step))
                    .add(side.scale(step % 2 == 0 ? 0.15 : -0.15));
            BlockPos columnPos = BlockPos.containing(guess);
            // Skips points in unloaded chunks so the ray cast doesn't query missing terrain.
            if (!mc.level.hasChunkAt(columnPos)) {
                continue;
            }
            // Casts from one block above to four below to find the walkable surface. Fluids are
            // included so a water surface is hit and then rejected below, rather than letting the
            // ray pass through to the seabed.
            BlockHitResult hit = mc.level.clip(new ClipContext(
                    guess.add(0, 1, 0),
                    guess.add(0, -4, 0),
                    ClipContext.Block.COLLIDER,
                    ClipContext.Fluid.ANY,
                    mc.player));
            // Keeps only hits on the top face of a block that holds no fluid.
            if (hit.getType() != HitResult.Type.BLOCK || hit.getDirection() != Direction.UP
                    || !mc.level.getFluidState(hit.getBlockPos()).isEmpty()) {
                continue;
            }
            // The 0.012 lift keeps the square from z-fighting with the block top. Subtracting the
            // camera position matches the camera-relative pose stack.
            Vec3 center = hit.getLocation().add(0, 0.012, 0).subtract(camera);
            // Steps 1 to 7 draw at full strength; steps 8, 9 and 10 fade to 0.75, 0.5 and 0.25.
            double fade = Math.min(1.0, (10 - step + 1) / 4.0);
            // A wide, faint outer square with a smaller, brighter square slightly above it gives a
            // glow around each footprint.
            square(vertices, poses.last(), center, forward, side, 0.24, 40, 255, 65, (int) (65.0 * fade));
            square(vertices, poses.last(), center.add(0, 0.003, 0), forward, side, 0.16, 105, 255, 35,
                    (int) (240.0 * fade));
        }
        // Flushes this render type right away so the quads are drawn in this stage.
        buffers.endBatch(type);
    }

    private static void square(VertexConsumer vertices, PoseStack.Pose pose, Vec3 center, Vec3 forward,
                               Vec3 side, double radius, int red, int green, int blue, int alpha) {
        // Corners go around the square in order, as the quad format expects. The radius is half
        // the side length along both forward and side.
        Vec3[] corners = {
            center.add(forward.scale(-radius)).add(side.scale(-radius)),
            center.add(forward.scale(-radius)).add(side.scale(radius)),
            center.add(forward.scale(radius)).add(side.scale(radius)),
            center.add(forward.scale(radius)).add(side.scale(-radius))
        };
        for (Vec3 corner : corners) {
            vertices.addVertex(pose, (float) corner.x, (float) corner.y, (float) corner.z)
                    .setColor(red, green, blue, alpha);
        }
    }
}
