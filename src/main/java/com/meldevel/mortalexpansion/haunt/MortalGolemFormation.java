package com.meldevel.mortalexpansion.haunt;

import com.meldevel.mortalexpansion.block.MortalGolemBaseBlock;
import com.meldevel.mortalexpansion.blockentity.MortalGolemBaseBlockEntity;
import com.meldevel.mortalexpansion.entity.mob.MortalGolemEntity;
import com.meldevel.mortalexpansion.registry.ModBlocks;
import com.meldevel.mortalexpansion.registry.ModEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.monster.Spider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ThrownPotion;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.ProjectileImpactEvent;
import net.neoforged.neoforge.event.entity.living.LivingChangeTargetEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

/**
 * Assembly of the Mortal Golem.
 *
 * <p>Right-clicking a Mortal Golem Base with rotten flesh feeds it (a bone
 * block on the spot is converted into a base first). A Wisp o' Lantern on top
 * of a fully fed base forms the golem; a regeneration splash potion can also
 * form it from a carved pumpkin head.
 */
public final class MortalGolemFormation {

    private MortalGolemFormation() {
    }

    @SubscribeEvent
    public static void applyFlesh(PlayerInteractEvent.RightClickBlock event) {
        Level level = event.getLevel();
        BlockPos clicked = event.getPos();
        BlockState clickedState = level.getBlockState(clicked);
        Player player = event.getEntity();
        ItemStack stack = player.getItemInHand(event.getHand());

        // Only rotten flesh on a bone block or base counts, and only where the player may build
        // and use the item.
        if (!stack.is(Items.ROTTEN_FLESH)
                || (!clickedState.is(Blocks.BONE_BLOCK) && !clickedState.is(ModBlocks.MORTAL_GOLEM_BASE.get()))
                || !player.mayBuild()
                || !player.mayUseItemAt(clicked, event.getFace(), stack)) {
            return;
        }

        // Handled on both sides; only the server changes blocks.
        event.setCanceled(true);
        // Cancelling stops the default block use, such as placing or using the held item, on both
        // sides.
        event.setCancellationResult(InteractionResult.SUCCESS);

        if (!(level instanceof ServerLevel serverLevel)) {
            return;
        }

        if (clickedState.is(Blocks.BONE_BLOCK)) {
            // Keep the bone block's axis.
            BlockState base = ModBlocks.MORTAL_GOLEM_BASE.get().defaultBlockState()
                    .setValue(MortalGolemBaseBlock.AXIS, clickedState.getValue(RotatedPillarBlock.AXIS));
            // If the conversion fails, no flesh is taken.
            if (!level.setBlock(clicked, base, Block.UPDATE_ALL)) {
                return;
            }
        }

        if (!(level.getBlockEntity(clicked) instanceof MortalGolemBaseBlockEntity base)) {
            return;
        }

        // Only the amount the base reports as taken leaves the stack, and creative players keep
        // theirs.
        int consumed = base.addFlesh(1);
        if (!player.getAbilities().instabuild) {
            stack.shrink(consumed);
        }

        player.displayClientMessage(
                Component.translatable("message.mortal_expansion.mortal_golem.flesh", base.flesh()),
                true);

        // Feeding can finish a golem if a wisp lantern already sits above the base.
        tryForm(serverLevel, clicked.above());
    }

    /**
     * Form the golem from the wisp lantern at {@code head}: the base directly
     * below must hold at least 16 flesh, and the golem's space must be loaded
     * and free of blocks, fluids and entities.
     */
    public static boolean tryForm(ServerLevel level, BlockPos head) {
        return tryForm(level, head, false);
    }

    /**
     * As {@link #tryForm(ServerLevel, BlockPos)}; {@code allowCarvedPumpkin} also
     * accepts a carved pumpkin head, used when struck by a splash of regeneration.
     */
    private static boolean tryForm(ServerLevel level, BlockPos head, boolean allowCarvedPumpkin) {
        // Only act in loaded chunks.
        if (level.getChunkSource().getChunkNow(head.getX() >> 4, head.getZ() >> 4) == null) {
            return false;
        }

        BlockState headState = level.getBlockState(head);
        if (!(headState.is(ModBlocks.WISP_O_LANTERN.get())
                || (allowCarvedPumpkin && headState.is(Blocks.CARVED_PUMPKIN)))) {
            return false;
        }

        if (!(level.getBlockEntity(head.below()) instanceof MortalGolemBaseBlockEntity base)
                || base.flesh() < 16) {
            return false;
        }

        MortalGolemEntity golem = ModEntities.MORTAL_GOLEM.get().create(level);
        if (golem == null) {
            return false;
        }

        BlockPos bottom = head.below();
        // The golem carries the base's flesh count.
        golem.setFlesh(base.flesh());
        // Centred on the base block, with its feet at the base's Y.
        golem.moveTo(bottom.getX() + 0.5D, bottom.getY(), bottom.getZ() + 0.5D, 0.0F, 0.0F);

        AABB box = golem.getBoundingBox();
        if (box.maxY > level.getMaxBuildHeight() || !level.getWorldBorder().isWithinBounds(box)) {
            return false;
        }
        // The 1.0E-3 shrink keeps a box edge lying exactly on a block boundary from pulling in the
        // next block.
        for (BlockPos pos : BlockPos.betweenClosed(
                BlockPos.containing(box.minX, box.minY, box.minZ),
                BlockPos.containing(box.maxX - 1.0E-3, box.maxY - 1.0E-3, box.maxZ - 1.0E-3))) {
            // Every block the golem would occupy must be loaded and, apart from
            // the head and base, free of collision and fluid.
            if (level.getChunkSource().getChunkNow(pos.getX() >> 4, pos.getZ() >> 4) == null
                    || (!pos.equals(head) && !pos.equals(bottom)
                            && (!level.getBlockState(pos).getCollisionShape(level, pos).isEmpty()
                                    || !level.getBlockState(pos).getFluidState().isEmpty()))) {
                return false;
            }
        }
        // Any live, pickable entity in the box blocks formation; the golem itself is excluded.
        if (!level.getEntities(golem, box, entity -> entity.isAlive() && entity.isPickable()).isEmpty()) {
            return false;
        }

        // Blocks are removed only after the spawn succeeds, so a failed attempt leaves the base,
        // flesh and head in place.
        if (!level.addFreshEntity(golem)) {
            return false;
        }
        // The golem has taken the flesh; remove the base and the head.
        level.setBlock(bottom, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        level.setBlock(head, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        level.sendParticles(ParticleTypes.SOUL, bottom.getX() + 0.5D, bottom.getY() + 1.0D, bottom.getZ() + 0.5D,
                12, 0.5D, 0.8D, 0.5D, 0.02D);
        return true;
    }

    /**
     * A splash potion of regeneration forms golems from carved pumpkin heads
     * near its impact point.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void regenerationSplash(ProjectileImpactEvent event) {
        if (!event.isCanceled()
                && event.getProjectile() instanceof ThrownPotion potion
                && potion.level() instanceof ServerLevel level
                && potion.getItem().is(Items.SPLASH_POTION)) {
            PotionContents contents = potion.getItem().getOrDefault(DataComponents.POTION_CONTENTS,
                    PotionContents.EMPTY);
            boolean regenerates = false;
            for (MobEffectInstance effect : contents.getAllEffects()) {
                // Any regeneration effect with a positive duration qualifies, whatever its level.
                if (effect.getEffect().equals(MobEffects.REGENERATION) && effect.getDuration() > 0) {
                    regenerates = true;
                }
            }
            if (!regenerates) {
                return;
            }

            // Try every loaded carved pumpkin within four blocks of the impact
            // and at most two blocks above or below it.
            Vec3 cloud = event.getRayTraceResult().getLocation();
            BlockPos center = BlockPos.containing(cloud);
            // Scans a 9x5x9 box, then keeps positions within 4 blocks (squared distance 16) of the
            // impact. Each pumpkin is tried on its own, so one splash can form several golems.
            for (BlockPos pos : BlockPos.betweenClosed(center.offset(-4, -2, -4), center.offset(4, 2, 4))) {
                if (pos.getCenter().distanceToSqr(cloud) < 16D
                        && Math.abs(pos.getCenter().y - cloud.y) <= 2D
                        && level.getChunkSource().getChunkNow(pos.getX() >> 4, pos.getZ() >> 4) != null
                        && level.getBlockState(pos).is(Blocks.CARVED_PUMPKIN)) {
                    tryForm(level, pos, true);
                }
            }
        }
    }

    /** Spiders, creepers and endermen never target the golem. */
    @SubscribeEvent
    public static void protectFromUnrelatedMobs(LivingChangeTargetEvent event) {
        if (event.getNewAboutToBeSetTarget() instanceof MortalGolemEntity
                && (event.getEntity() instanceof Spider || event.getEntity() instanceof Creeper
                        || event.getEntity() instanceof EnderMan)) {
            // Only the new target is cleared; a golem already targeted before this check stays
            // targeted.
            event.setNewAboutToBeSetTarget(null);
        }
    }
}
