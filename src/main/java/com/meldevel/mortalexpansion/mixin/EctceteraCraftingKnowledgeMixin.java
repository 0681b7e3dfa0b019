package com.meldevel.mortalexpansion.mixin;

import com.meldevel.mortalexpansion.guide.SpectralInsight;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.inventory.ResultContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * The inventory's 2x2 grid and the crafting table both fill their result here.
 */
@Mixin(CraftingMenu.class)
public abstract class EctceteraCraftingKnowledgeMixin {
	/**
	 * Runs at TAIL, after vanilla has filled the result. Only on the server, it clears both the
	 * item and the recipe so nothing can be taken or consumed.
	 */
	@Inject(method = "slotChangedCraftingGrid", at = @At("TAIL"))
	private static void ectcetera$gate(
		AbstractContainerMenu menu, Level level, Player player, CraftingContainer craftSlots,
		ResultContainer resultSlots, RecipeHolder<CraftingRecipe> recipe, CallbackInfo ci
	) {
		RecipeHolder<?> used = resultSlots.getRecipeUsed();
		if (player instanceof ServerPlayer && used != null
			&& !SpectralInsight.canCraft(player, used.id())) {
			resultSlots.setItem(0, ItemStack.EMPTY);
			resultSlots.setRecipeUsed(null);
		}
	}
}
