// Stand-in for net.neoforged.neoforge.client.model.DynamicFluidContainerModel, not the real class.
package net.neoforged.neoforge.client.model;

import net.minecraft.client.color.item.ItemColor;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.extensions.common.IClientFluidTypeExtensions;

public class DynamicFluidContainerModel {
    public static class Colors implements ItemColor {
        @Override public int getColor(ItemStack stack, int tintIndex) {
            // Only BucketItem stacks are tinted here; NeoForge reads any contained fluid.
            return tintIndex == 1 && stack.getItem() instanceof BucketItem bucket ? IClientFluidTypeExtensions.of(bucket.getFluid()).getTintColor() : -1;
        }
    }
}
