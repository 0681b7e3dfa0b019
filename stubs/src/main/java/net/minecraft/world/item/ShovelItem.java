// Stand-in for net.minecraft.world.item.ShovelItem, not the real class.
package net.minecraft.world.item;

import net.minecraft.tags.BlockTags;

public class ShovelItem extends DiggerItem {
    public ShovelItem(Tier tier, Properties properties) { super(tier, BlockTags.MINEABLE_WITH_SHOVEL, properties); }
}
