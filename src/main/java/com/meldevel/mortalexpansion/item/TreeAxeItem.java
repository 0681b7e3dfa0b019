/*
 * Axe used for both tree-felling tools. The spectralite axe first offers a right-click to
 * `SpectralSaplingGrowth` and falls back to normal axe use when that passes. It also gets an extra
 * tooltip line showing the growth cost.
 */
package com.meldevel.mortalexpansion.item;

import com.meldevel.mortalexpansion.haunt.EmfScale;
import com.meldevel.mortalexpansion.registry.ModItems;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;

public final class TreeAxeItem extends AxeItem {
    public TreeAxeItem(Tier tier, Properties properties) {
        super(tier, properties);
    }

    @Override
    public InteractionResult onItemUseFirst(ItemStack stack, UseOnContext context) {
        // Runs before the clicked block's own use handling. Axes other than the spectralite one
        // return PASS and leave the normal flow unchanged.
        return stack.is(ModItems.SPECTRALITE_AXE.get()) ? SpectralSaplingGrowth.use(context) : InteractionResult.PASS;
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        // Growth is tried here as well, and only a PASS result falls through to the ordinary
        // `AxeItem` behaviour, such as stripping logs.
        if (context.getItemInHand().is(ModItems.SPECTRALITE_AXE.get())) {
            InteractionResult growth = SpectralSaplingGrowth.use(context);
            if (growth != InteractionResult.PASS) {
                return growth;
            }
        }
        return super.useOn(context);
    }

    @Override
    public void appendHoverText(
            ItemStack stack,
            Item.TooltipContext context,
            List<Component> tooltip,
            TooltipFlag flag
    ) {
        super.appendHoverText(stack, context, tooltip, flag);
        tooltip.add(Component.translatable("tooltip.mortal_expansion.axe.tree")
                .withStyle(ChatFormatting.GRAY));
        if (stack.is(ModItems.SPECTRALITE_AXE.get())) {
            // The cost is kept in hundredths and formatted by `EmfScale.decimal` for the tooltip
            // argument.
            tooltip.add(Component.translatable("tooltip.mortal_expansion.axe.grow", EmfScale.decimal(SpectralSaplingGrowth.COST_HUNDREDTHS))
                    .withStyle(ChatFormatting.AQUA));
        }
    }
}
