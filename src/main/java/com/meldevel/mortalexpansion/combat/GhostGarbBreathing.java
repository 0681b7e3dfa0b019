/*
 * Suffocates players who have their head inside a solid block while ghost garb phasing is active.
 * headInsideWall tests a thin slice at eye level against block collision shapes. The breathe event
 * then denies breathing, unless the player is invulnerable or has water breathing, and stops air
 * from refilling. garbDrowning marks drowning damage taken by such players, so the intangibility
 * handler lets that damage through.
 */
package com.meldevel.mortalexpansion.combat;

import net.minecraft.core.BlockPos;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectUtil;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.BooleanOp;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingBreatheEvent;

public final class GhostGarbBreathing {
    private GhostGarbBreathing() {
    }

    public static boolean headInsideWall(LivingEntity entity) {
        if (!GhostGarbPhasing.active(entity)) {
            return false;
        }
        // A square that is 80% of the entity's width but almost no height, so only the blocks at
        // eye level are tested. Example: a width of 0.6 gives a 0.48 by 0.48 slice.
        double size = entity.getBbWidth() * 0.8;
        AABB head = AABB.ofSize(entity.getEyePosition(), size, 1.0E-6, size);
        VoxelShape headShape = Shapes.create(head);
        // The collision context is built from the entity, so shapes that depend on who is
        // colliding are resolved for this player.
        CollisionContext context = CollisionContext.of(entity);
        return BlockPos.betweenClosedStream(head).anyMatch(pos -> {
            BlockState state = entity.level().getBlockState(pos);
            // Air is skipped. Other collision shapes are block-local, so they are moved to world
            // coordinates before being intersected with the world-space head slice.
            return !state.isAir() && Shapes.joinIsNotEmpty(
                    state.getCollisionShape(entity.level(), pos, context).move(pos.getX(), pos.getY(), pos.getZ()),
                    headShape, BooleanOp.AND);
        });
    }

    @SubscribeEvent
    public static void onBreathe(LivingBreatheEvent event) {
        if (!(event.getEntity() instanceof Player player) || !headInsideWall(player)) {
            return;
        }
        // Breathing is allowed only for players who are invulnerable through their abilities or
        // who have water breathing.
        event.setCanBreathe(player.getAbilities().invulnerable || MobEffectUtil.hasWaterBreathing(player));
        // Air is not refilled while the head stays inside the block.
        event.setRefillAirAmount(0);
    }

    /**
     * True only for drowning damage to a player whose garb phasing is active.
     */
    public static boolean garbDrowning(LivingEntity target, DamageSource source) {
        return source.is(DamageTypes.DROWN) && GhostGarbPhasing.active(target);
    }
}
