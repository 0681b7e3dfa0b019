/*
 * Hides the smithing table's result when SpectralInsight.canCraft refuses the matched recipe for
 * the player. The check runs after createResult has placed the result. It then empties result slot
 * 0 and clears the recipe used, so there is nothing to take.
 */
package com.meldevel.mortalexpansion.mixin;

import com.meldevel.mortalexpansion.guide.SpectralInsight;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.ItemCombinerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.SmithingMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(SmithingMenu.class)
public abstract class EctceteraSmithingKnowledgeMixin extends ItemCombinerMenu {

	/**
	 * Needed only because the mixin extends ItemCombinerMenu to reach resultSlots and player.
	 */
	protected EctceteraSmithingKnowledgeMixin(
		MenuType<?> type, int id, Inventory inventory, ContainerLevelAccess access
	) {
		super(type, id, inventory, access);
	}

	@Inject(method = "createResult", at = @At("TAIL"))
	private void ectcetera$gate(CallbackInfo ci) {
		RecipeHolder<?> recipe = resultSlots.getRecipeUsed();
		// Only applied on the server. A null recipe means no result was placed, so there is
		// nothing to clear.
		if (player instanceof ServerPlayer && recipe != null
			&& !SpectralInsight.canCraft(player, recipe.id())) {
			resultSlots.setItem(0, ItemStack.EMPTY);
			resultSlots.setRecipeUsed(null);
		}
	}
}
