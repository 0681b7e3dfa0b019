/*
 * Returns an empty bucket when a furnace smelts one of the mod's three fluid buckets. At the head
 * of burn, the input in slot 0 is checked and a flag is stored through @Share. The flag must be
 * taken there, before burn uses up the input. At return the same flag is read. If burn reported
 * success, a bucket is put into the emptied input slot, or dropped above the furnace when that
 * slot is still occupied.
 */
package com.meldevel.mortalexpansion.mixin;

import com.meldevel.mortalexpansion.registry.ModItems;
import com.llamalad7.mixinextras.sugar.Share;
import com.llamalad7.mixinextras.sugar.ref.LocalBooleanRef;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.Containers;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(AbstractFurnaceBlockEntity.class)
public abstract class FluidBucketSmeltingMixin {
	@Inject(method = "burn", at = @At("HEAD"))
	private static void mortalExpansion$captureBucket(
		RegistryAccess registries, RecipeHolder<?> recipe, NonNullList<ItemStack> inventory, int maxStackSize,
		AbstractFurnaceBlockEntity blockEntity, CallbackInfoReturnable<Boolean> cir,
		@Share("meBucket") LocalBooleanRef meBucket
	) {
		var input = inventory.get(0);
		// Only these three items set the flag, so ordinary bucket recipes are left as they are.
		meBucket.set(input.is(ModItems.HOLY_WATER_BUCKET.get())
			|| input.is(ModItems.LIQUID_ECTOPLASM_BUCKET.get())
			|| input.is(ModItems.PURIFIED_ECTOPLASM_BUCKET.get()));
	}

	@Inject(method = "burn", at = @At("RETURN"))
	private static void mortalExpansion$returnBucket(
		RegistryAccess registries, RecipeHolder<?> recipe, NonNullList<ItemStack> inventory, int maxStackSize,
		AbstractFurnaceBlockEntity blockEntity, CallbackInfoReturnable<Boolean> cir,
		@Share("meBucket") LocalBooleanRef meBucket
	) {
		// A false return means nothing was smelted, so no bucket is given.
		if (!cir.getReturnValue() || !meBucket.get()) return;
		// If the input slot still holds items, the bucket drops at the block's center, one block
		// up. With no level there, the bucket is not given at all.
		if (inventory.get(0).isEmpty()) inventory.set(0, new ItemStack(Items.BUCKET));
		else if (blockEntity.getLevel() != null)
			Containers.dropItemStack(
				blockEntity.getLevel(), blockEntity.getBlockPos().getX() + 0.5D,
				blockEntity.getBlockPos().getY() + 1D, blockEntity.getBlockPos().getZ() + 0.5D,
				new ItemStack(Items.BUCKET));
	}
}
