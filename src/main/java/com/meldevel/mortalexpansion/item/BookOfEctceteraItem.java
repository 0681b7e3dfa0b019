package com.meldevel.mortalexpansion.item;

import com.meldevel.mortalexpansion.client.EctceteraBookScreen;
import com.meldevel.mortalexpansion.guide.SpectralInsight;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Opens the research map for the hand holding the book. On the server the book and the player
 * first trade what they know, so the map shows current secrets.
 */
public class BookOfEctceteraItem extends Item {
    public BookOfEctceteraItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (player instanceof ServerPlayer serverPlayer) {
            SpectralInsight.absorb(serverPlayer, stack);
        } else if (level.isClientSide()) {
            EctceteraBookScreen.open(hand);
        }
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide());
    }
}
