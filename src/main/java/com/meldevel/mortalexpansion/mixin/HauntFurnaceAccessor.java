/*
 * Exposes AbstractFurnaceBlockEntity's private lit time, cooking progress, total cook time and
 * recipe type through Mixin-generated accessors. The two cookingProgress accessors share a name
 * and are told apart by signature: the one without arguments reads, and the one with an int
 * writes.
 */
package com.meldevel.mortalexpansion.mixin;

import net.minecraft.world.item.crafting.AbstractCookingRecipe;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(AbstractFurnaceBlockEntity.class)
public interface HauntFurnaceAccessor {
	@Accessor("litTime") int mortalExpansion$litTime();
	@Accessor("cookingProgress") int mortalExpansion$progress();
	@Accessor("cookingProgress") void mortalExpansion$progress(int progress);
	@Accessor("cookingTotalTime") int mortalExpansion$total();
	@Accessor("recipeType") RecipeType<? extends AbstractCookingRecipe> mortalExpansion$recipeType();
}
