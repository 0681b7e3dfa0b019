// Stand-in for net.minecraft.world.item.AxeItem, not the real class.
package net.minecraft.world.item;

import net.minecraft.tags.BlockTags;

public class AxeItem extends DiggerItem {
    public AxeItem(Tier tier, Properties properties) { super(tier, BlockTags.MINEABLE_WITH_AXE, properties); }
}
