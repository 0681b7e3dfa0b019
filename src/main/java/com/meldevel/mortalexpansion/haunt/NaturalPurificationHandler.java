/*
 * Turns cauldrons into purification stations: a full water cauldron over heat becomes liquid
 * ectoplasm with raw ectoplasm or holy water with grave moss, and either of those becomes purified
 * ectoplasm when the other ingredient is added over heat. Ingredients work by right-click or by
 * dropping them as item entities into the cauldron, and the three filled cauldrons trade contents
 * with buckets. Heat always comes from the block directly below the cauldron. The right-click path
 * cancels the event when it acts, and the client predicts that with handlesCauldronInteraction.
 */
package com.meldevel.mortalexpansion.haunt;

import com.meldevel.mortalexpansion.registry.ModBlocks;
import com.meldevel.mortalexpansion.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.LayeredCauldronBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

public final class NaturalPurificationHandler {
    private NaturalPurificationHandler() {
    }

    /**
     * Branches are tried in order and the first match acts and returns; an item that matches no
     * branch leaves the event untouched so normal handling runs.
     */
    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        Level level = event.getLevel();
        Player player = event.getEntity();
        InteractionHand hand = event.getHand();
        ItemStack held = player.getItemInHand(hand);
        BlockPos pos = event.getPos();
        BlockState state = level.getBlockState(pos);

        // The client changes no blocks or items; it only cancels with a success result for the
        // clicks the server will act on, so both sides cancel together.
        if (level.isClientSide) {
            if (handlesCauldronInteraction(level, pos, state, held)) {
                succeed(event);
            }
            return;
        }

        // Emptying a modded bucket needs no heat, only an empty cauldron.
        if (state.is(Blocks.CAULDRON)) {
            if (held.is(ModItems.PURIFIED_ECTOPLASM_BUCKET.get())) {
                emptyFluidBucketIntoCauldron(player, hand, ModBlocks.PURIFIED_ECTOPLASM_CAULDRON.get().defaultBlockState(), level, pos);
                succeed(event);
                return;
            }
            if (held.is(ModItems.LIQUID_ECTOPLASM_BUCKET.get())) {
                emptyFluidBucketIntoCauldron(player, hand, ModBlocks.LIQUID_ECTOPLASM_CAULDRON.get().defaultBlockState(), level, pos);
                succeed(event);
                return;
            }
            if (held.is(ModItems.HOLY_WATER_BUCKET.get())) {
                emptyFluidBucketIntoCauldron(player, hand, ModBlocks.HOLY_WATER_CAULDRON.get().defaultBlockState(), level, pos);
                succeed(event);
                return;
            }
        }

        // Only a full water cauldron (level 3) over heat accepts an ingredient; lower levels fall
        // through.
        if (state.is(Blocks.WATER_CAULDRON) && state.getValue(LayeredCauldronBlock.LEVEL) == 3 && hasHeatSource(level, pos)) {
            if (held.is(ModItems.RAW_ECTOPLASM.get())) {
                // held is the hand's own stack, so shrinking it takes the item straight from the
                // hand, except in creative.
                consumeOne(player, held);
                level.setBlock(pos, ModBlocks.LIQUID_ECTOPLASM_CAULDRON.get().defaultBlockState(), Block.UPDATE_ALL);
                succeed(event);
                return;
            }
            if (held.is(ModItems.GRAVE_MOSS.get())) {
                consumeOne(player, held);
                level.setBlock(pos, ModBlocks.HOLY_WATER_CAULDRON.get().defaultBlockState(), Block.UPDATE_ALL);
                succeed(event);
                return;
            }
        }

        if (state.is(ModBlocks.LIQUID_ECTOPLASM_CAULDRON.get())) {
            // Heat is tested inside this branch, so an unheated ectoplasm cauldron can still be
            // emptied with a bucket below.
            if (held.is(ModItems.GRAVE_MOSS.get()) && hasHeatSource(level, pos)) {
                consumeOne(player, held);
                level.setBlock(pos, ModBlocks.PURIFIED_ECTOPLASM_CAULDRON.get().defaultBlockState(), Block.UPDATE_ALL);
                succeed(event);
                return;
            }
            if (held.is(Items.BUCKET)) {
                fillBucket(player, hand, held, ModItems.LIQUID_ECTOPLASM_BUCKET.get());
                level.setBlock(pos, Blocks.CAULDRON.defaultBlockState(), Block.UPDATE_ALL);
                succeed(event);
                return;
            }
        }

        if (state.is(ModBlocks.HOLY_WATER_CAULDRON.get())) {
            if (held.is(ModItems.RAW_ECTOPLASM.get()) && hasHeatSource(level, pos)) {
                consumeOne(player, held);
                level.setBlock(pos, ModBlocks.PURIFIED_ECTOPLASM_CAULDRON.get().defaultBlockState(), Block.UPDATE_ALL);
                succeed(event);
                return;
            }
            if (held.is(Items.BUCKET)) {
                fillBucket(player, hand, held, ModItems.HOLY_WATER_BUCKET.get());
                level.setBlock(pos, Blocks.CAULDRON.defaultBlockState(), Block.UPDATE_ALL);
                succeed(event);
                return;
            }
        }

        // Purified ectoplasm accepts nothing here but an empty bucket.
        if (state.is(ModBlocks.PURIFIED_ECTOPLASM_CAULDRON.get()) && held.is(Items.BUCKET)) {
            fillBucket(player, hand, held, ModItems.PURIFIED_ECTOPLASM_BUCKET.get());
            level.setBlock(pos, Blocks.CAULDRON.defaultBlockState(), Block.UPDATE_ALL);
            succeed(event);
        }
    }

    /**
     * Returns true for the same state and item pairs the server branch acts on, grouped as bucket
     * cases first (no heat needed), then the heat check, then the ingredient recipes.
     */
    public static boolean handlesCauldronInteraction(Level level, BlockPos pos, BlockState state, ItemStack held) {
        if (state.is(Blocks.CAULDRON)) {
            return held.is(ModItems.LIQUID_ECTOPLASM_BUCKET.get())
                    || held.is(ModItems.HOLY_WATER_BUCKET.get())
                    || held.is(ModItems.PURIFIED_ECTOPLASM_BUCKET.get());
        }
        if (held.is(Items.BUCKET)) {
            return state.is(ModBlocks.LIQUID_ECTOPLASM_CAULDRON.get())
                    || state.is(ModBlocks.HOLY_WATER_CAULDRON.get())
                    || state.is(ModBlocks.PURIFIED_ECTOPLASM_CAULDRON.get());
        }
        if (!hasHeatSource(level, pos)) {
            return false;
        }
        if (state.is(Blocks.WATER_CAULDRON) && state.getValue(LayeredCauldronBlock.LEVEL) == 3) {
            return held.is(ModItems.RAW_ECTOPLASM.get()) || held.is(ModItems.GRAVE_MOSS.get());
        }
        return (state.is(ModBlocks.LIQUID_ECTOPLASM_CAULDRON.get()) && held.is(ModItems.GRAVE_MOSS.get()))
                || (state.is(ModBlocks.HOLY_WATER_CAULDRON.get()) && held.is(ModItems.RAW_ECTOPLASM.get()));
    }

    /**
     * On the server, converts one item per tick from a non-empty item entity lying in a heated
     * cauldron with a matching recipe; the recipes match right-click, but buckets are not handled
     * here.
     */
    @SubscribeEvent
    public static void onItemTick(EntityTickEvent.Post event) {
        if (!(event.getEntity() instanceof ItemEntity itemEntity) || itemEntity.level().isClientSide || itemEntity.getItem().isEmpty()) {
            return;
        }

        Level level = itemEntity.level();
        BlockPos cauldronPos = findCauldronAtItem(level, itemEntity);
        if (cauldronPos == null || !hasHeatSource(level, cauldronPos)) {
            return;
        }

        BlockState state = level.getBlockState(cauldronPos);
        ItemStack stack = itemEntity.getItem();
        BlockState resultState = null;

        // This level-3 check rejects the partly filled water cauldrons that isPurificationCauldron
        // still lets through.
        if (state.is(Blocks.WATER_CAULDRON) && state.getValue(LayeredCauldronBlock.LEVEL) == 3) {
            if (stack.is(ModItems.RAW_ECTOPLASM.get())) {
                resultState = ModBlocks.LIQUID_ECTOPLASM_CAULDRON.get().defaultBlockState();
            } else if (stack.is(ModItems.GRAVE_MOSS.get())) {
                resultState = ModBlocks.HOLY_WATER_CAULDRON.get().defaultBlockState();
            }
        } else if (state.is(ModBlocks.LIQUID_ECTOPLASM_CAULDRON.get()) && stack.is(ModItems.GRAVE_MOSS.get())) {
            resultState = ModBlocks.PURIFIED_ECTOPLASM_CAULDRON.get().defaultBlockState();
        } else if (state.is(ModBlocks.HOLY_WATER_CAULDRON.get()) && stack.is(ModItems.RAW_ECTOPLASM.get())) {
            resultState = ModBlocks.PURIFIED_ECTOPLASM_CAULDRON.get().defaultBlockState();
        }

        if (resultState == null) {
            return;
        }

        level.setBlock(cauldronPos, resultState, Block.UPDATE_ALL);
        // A single item is used up by discarding the entity; e.g. three raw ectoplasm dropped into
        // a full heated water cauldron give a liquid ectoplasm cauldron and a stack of two lifted
        // out.
        if (stack.getCount() <= 1) {
            itemEntity.discard();
        } else {
            // Pop the remaining stack back out above the cauldron
            stack.shrink(1);
            itemEntity.setItem(stack);
            itemEntity.setPos(cauldronPos.getX() + 0.5d, cauldronPos.getY() + 1.05d, cauldronPos.getZ() + 0.5d);
            // findCauldronAtItem also checks the block below, so the raised remainder still finds
            // this cauldron and reacts again only if the new state accepts it.
            itemEntity.setDeltaMovement(0.0d, 0.08d, 0.0d);
        }
    }

    /**
     * Checks the item's own block, then the block beneath, returning the first purification
     * cauldron or null.
     */
    private static BlockPos findCauldronAtItem(Level level, ItemEntity itemEntity) {
        BlockPos current = itemEntity.blockPosition();
        if (isPurificationCauldron(level.getBlockState(current))) {
            return current;
        }
        BlockPos below = current.below();
        if (isPurificationCauldron(level.getBlockState(below))) {
            return below;
        }
        return null;
    }

    /**
     * Purified ectoplasm cauldrons are not listed, so items landing in one are ignored; water
     * cauldrons match at any fill level.
     */
    private static boolean isPurificationCauldron(BlockState state) {
        return state.is(Blocks.WATER_CAULDRON)
                || state.is(ModBlocks.LIQUID_ECTOPLASM_CAULDRON.get())
                || state.is(ModBlocks.HOLY_WATER_CAULDRON.get());
    }

    private static boolean hasHeatSource(Level level, BlockPos cauldronPos) {
        BlockState heat = level.getBlockState(cauldronPos.below());
        // Unlit campfires do not count; hasProperty guards getValue, which throws on a state
        // without LIT.
        if (heat.getBlock() instanceof CampfireBlock && heat.hasProperty(CampfireBlock.LIT) && heat.getValue(CampfireBlock.LIT)) {
            return true;
        }
        return heat.is(Blocks.FIRE)
                || heat.is(Blocks.SOUL_FIRE)
                || heat.is(Blocks.LAVA)
                || level.getFluidState(cauldronPos.below()).is(Fluids.LAVA);
    }

    /**
     * The cauldron is set first; creative players keep the filled bucket, others get an empty
     * bucket in its place.
     */
    private static void emptyFluidBucketIntoCauldron(Player player, InteractionHand hand, BlockState cauldronState, Level level, BlockPos pos) {
        level.setBlock(pos, cauldronState, Block.UPDATE_ALL);
        if (!player.getAbilities().instabuild) {
            player.setItemInHand(hand, new ItemStack(Items.BUCKET));
        }
    }

    private static void consumeOne(Player player, ItemStack stack) {
        if (!player.getAbilities().instabuild) {
            stack.shrink(1);
        }
    }

    /**
     * In creative the empty bucket is kept and a filled one is added only if the inventory lacks
     * one; otherwise one empty bucket is used, and the filled bucket replaces the hand if that was
     * the last, else goes to the inventory or is dropped when it is full.
     */
    private static void fillBucket(Player player, InteractionHand hand, ItemStack emptyBuckets, Item filledBucket) {
        ItemStack filled = new ItemStack(filledBucket);
        if (player.getAbilities().instabuild) {
            if (!player.getInventory().contains(filled)) {
                player.getInventory().add(filled);
            }
            return;
        }

        emptyBuckets.shrink(1);
        if (emptyBuckets.isEmpty()) {
            player.setItemInHand(hand, filled);
        } else if (!player.getInventory().add(filled)) {
            player.drop(filled, false);
        }
    }

    /**
     * The success result differs by side, and cancelling stops the block's and item's own use
     * logic from running too.
     */
    private static void succeed(PlayerInteractEvent.RightClickBlock event) {
        event.setCancellationResult(InteractionResult.sidedSuccess(event.getLevel().isClientSide));
        event.setCanceled(true);
    }
}
