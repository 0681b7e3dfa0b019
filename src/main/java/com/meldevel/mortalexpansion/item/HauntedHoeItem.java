/*
 * A hoe whose tilling produces haunted farmland, where the spectralite hoe first offers each click
 * to SpectralCropGrowth. Both onItemUseFirst and useOn route spectralite clicks to
 * SpectralCropGrowth.use. In useOn, any non-PASS result ends the use there. Otherwise vanilla
 * tilling runs, and on the server any resulting vanilla farmland is replaced with haunted farmland
 * carrying the same moisture, raised to the maximum when the chunk's haunt tier keeps soil moist.
 */
package com.meldevel.mortalexpansion.item;

import com.meldevel.mortalexpansion.block.HauntedFarmlandBlock;
import com.meldevel.mortalexpansion.haunt.HauntManager;
import com.meldevel.mortalexpansion.registry.ModBlocks;
import com.meldevel.mortalexpansion.registry.ModItems;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.FarmBlock;

/**
 * Hoe that tills into haunted farmland; the spectralite hoe also grows crops it is used on.
 */
public final class HauntedHoeItem extends HoeItem {
    public HauntedHoeItem(Tier tier, Properties properties) {
        super(tier, properties);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        super.appendHoverText(stack, context, tooltip, flag);
        if (stack.is(ModItems.SPECTRALITE_HOE.get())) {
            // The growth amount shown in the tooltip is a fixed 1.
            tooltip.add(Component.translatable("tooltip.mortal_expansion.spectralite_hoe.growth",
                            1)
                    .withStyle(ChatFormatting.AQUA));
        }
    }

    @Override
    public InteractionResult onItemUseFirst(ItemStack stack, UseOnContext context) {
        // Non-spectralite hoes pass here, so they reach useOn and till normally.
        return stack.is(ModItems.SPECTRALITE_HOE.get())
                ? SpectralCropGrowth.use(context)
                : InteractionResult.PASS;
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        if (context.getItemInHand().is(ModItems.SPECTRALITE_HOE.get())) {
            InteractionResult growth = SpectralCropGrowth.use(context);
            // PASS means growth did not apply, so the click falls through to tilling.
            if (growth != InteractionResult.PASS) return growth;
        }

        InteractionResult result = super.useOn(context);
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        // The swap happens only if tilling consumed the action, the level is the server's, and the
        // clicked block is now vanilla farmland.
        if (result.consumesAction()
                && level instanceof ServerLevel server
                && level.getBlockState(pos).is(Blocks.FARMLAND)) {
            // The moisture value is read before the swap so that the replacement keeps the tilled
            // block's water level.
            int moisture = level.getBlockState(pos).getValue(FarmBlock.MOISTURE);
            // Haunted enough chunks keep the new farmland fully moist.
            if (HauntedFarmlandBlock.keepsMoist(HauntManager.getTier(server, pos))) moisture = FarmBlock.MAX_MOISTURE;
            // UPDATE_ALL notifies neighbours and sends the change to clients.
            level.setBlock(pos,
                    ModBlocks.HAUNTED_FARMLAND.get().defaultBlockState().setValue(FarmBlock.MOISTURE, moisture),
                    Block.UPDATE_ALL);
        }
        return result;
    }
}
