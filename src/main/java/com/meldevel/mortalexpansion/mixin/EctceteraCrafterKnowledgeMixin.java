/*
 * Stops a crafter from firing when its current recipe needs an insight bit that the crafter has
 * not stored. The recipe id is mapped to a bit mask by InsightSecret.required, where 0 means no
 * requirement. The mask is then tested against an int kept in the crafter's persistent data. A
 * blocked craft emits level event 1050 at the crafter and cancels dispenseFrom before any item is
 * used.
 */
package com.meldevel.mortalexpansion.mixin;

import com.meldevel.mortalexpansion.guide.InsightSecret;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.block.CrafterBlock;
import net.minecraft.world.level.block.entity.CrafterBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(CrafterBlock.class)
public abstract class EctceteraCrafterKnowledgeMixin {
	@Inject(method = "dispenseFrom", at = @At("HEAD"), cancellable = true)
	private void ectcetera$gate(BlockState state, ServerLevel level, BlockPos pos, CallbackInfo ci) {
		// Without a crafter block entity, or without a matching recipe, the vanilla behavior runs
		// unchanged.
		if (!(level.getBlockEntity(pos) instanceof CrafterBlockEntity crafter)) return;
		Optional<RecipeHolder<CraftingRecipe>> recipe = CrafterBlock.getPotentialResults(level, crafter.asCraftInput());
		if (recipe.isEmpty()) return;
		var bit = InsightSecret.required(recipe.get().id());
		// A missing key reads as 0, so a crafter with no stored knowledge is blocked by any recipe
		// that requires a bit.
		if (bit != 0 && (crafter.getPersistentData().getInt("MortalExpansionEctceteraKnowledge") & bit) == 0) {
			level.levelEvent(1050, pos, 0);
			ci.cancel();
		}
	}
}
