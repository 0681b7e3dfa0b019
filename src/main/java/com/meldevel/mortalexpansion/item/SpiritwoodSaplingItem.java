/*
 * Block item for the spiritwood sapling that always shows the enchantment glint.
 */
package com.meldevel.mortalexpansion.item;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

public final class SpiritwoodSaplingItem extends BlockItem {

    public SpiritwoodSaplingItem(Block block, Properties properties) {
        super(block, properties);
    }

    @Override
    public boolean isFoil(ItemStack stack) {
        // True for every stack, regardless of enchantments or components.
        return true;
    }
}
