/*
 * An item that records the chunk haunt level and the player's personal haunt level as an
 * EmfReading data component on the stack. On the server, inventoryTick resamples on every tick
 * while the stack is in either hand and clears the component otherwise; use also resamples at once
 * and starts an open-ended use. Callers go through reading, which returns a sample only when it is
 * current for the player. value and hundredths then pick the personal fields while this stack is
 * being used and the chunk fields otherwise, returning −1 when there is no current sample.
 */
package com.meldevel.mortalexpansion.item;

import com.meldevel.mortalexpansion.haunt.EmfReading;
import com.meldevel.mortalexpansion.haunt.HauntManager;
import com.meldevel.mortalexpansion.haunt.PlayerHauntManager;
import com.meldevel.mortalexpansion.registry.ModDataComponents;
import com.meldevel.mortalexpansion.registry.ModItems;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

/** Reads chunk and personal haunt levels into an EMF sample stored as a component. */
public final class EmfReaderItem extends Item {
    public EmfReaderItem(Properties properties) {
        super(properties);
    }

    @Override
    public void inventoryTick(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
        if (!(entity instanceof ServerPlayer player)) return;
        // These are identity checks, so an equal stack sitting in another slot still counts as not
        // held.
        if (stack != player.getMainHandItem() && stack != player.getOffhandItem()) {
            // Leaving current scope does not make an old sample look current.
            stack.remove(ModDataComponents.EMF_READING.get());
            return;
        }
        sample(stack, player);
    }

    /** Recorded from the server's EMF snapshot for the player's current chunk and dimension. */
    public static void sample(ItemStack stack, ServerPlayer player) {
        ChunkPos pos = player.chunkPosition();
        // When the chunk is not loaded, nothing is written and the previous sample stays; reading
        // later discards it if it no longer matches the player.
        if (!player.serverLevel().hasChunk(pos.x, pos.z)) return;
        EmfReading sample = new EmfReading(
                player.level().dimension().location(), pos.x, pos.z, player.getUUID(),
                HauntManager.getHundredths(player.serverLevel(), pos),
                PlayerHauntManager.getHundredths(player));
        // Writing only when the sample differs leaves the stack untouched on ticks where the
        // readings stay the same.
        if (!sample.equals(stack.get(ModDataComponents.EMF_READING.get()))) {
            stack.set(ModDataComponents.EMF_READING.get(), sample);
        }
    }

    /** A sample belongs to one dimension, one chunk, and one player. */
    public static EmfReading reading(ItemStack stack, Player player) {
        EmfReading sample = stack.get(ModDataComponents.EMF_READING.get());
        return sample != null && sample.isCurrentFor(player) ? sample : null;
    }

    /** Personal mode is active only while this stack is being used. */
    public static boolean personal(ItemStack stack, LivingEntity holder) {
        // A null holder, or a holder using a different stack instance, gives chunk mode.
        return holder != null && holder.isUsingItem() && holder.getUseItem() == stack;
    }

    public static int value(ItemStack stack, Player player) {
        EmfReading sample = reading(stack, player);
        // −1 marks "no current sample", which callers must tell apart from a real zero reading.
        if (sample == null) return -1;
        return personal(stack, player) ? sample.personalHaunt() : sample.chunkHaunt();
    }

    public static int hundredths(ItemStack stack, Player player) {
        EmfReading sample = reading(stack, player);
        if (sample == null) return -1;
        return personal(stack, player) ? sample.personalHundredths() : sample.chunkHundredths();
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // Only the server samples, but both sides start using, so personal() agrees on client and
        // server while the button is held.
        if (player instanceof ServerPlayer serverPlayer) sample(stack, serverPlayer);
        player.startUsingItem(hand);
        return InteractionResultHolder.consume(stack);
    }

    @Override
    public InteractionResult onItemUseFirst(ItemStack stack, UseOnContext context) {
        // Routing a block click to use() makes a click on a block read the meter instead of
        // interacting with the block; without a player it passes.
        return context.getPlayer() == null
                ? InteractionResult.PASS
                : use(context.getLevel(), context.getPlayer(), context.getHand()).getResult();
    }

    @Override
    public int getUseDuration(ItemStack stack, LivingEntity entity) {
        // The use lasts until release, and personal mode stays active for the same span.
        return 72_000;
    }

    @Override
    public UseAnim getUseAnimation(ItemStack stack) {
        return UseAnim.NONE;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.translatable("tooltip.mortal_expansion.emf_reader.chunk").withStyle(ChatFormatting.GRAY));
        tooltip.add(Component.translatable("tooltip.mortal_expansion.emf_reader.personal").withStyle(ChatFormatting.AQUA));
        if (stack.is(ModItems.PRECISE_EMF_READER.get())) {
            tooltip.add(Component.translatable("tooltip.mortal_expansion.emf_reader.precise").withStyle(ChatFormatting.GREEN));
        }
        tooltip.add(Component.translatable("tooltip.mortal_expansion.emf_reader.scale").withStyle(ChatFormatting.GRAY));
    }
}
