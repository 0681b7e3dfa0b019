// Stand-in for net.minecraft.world.item.PickaxeItem, not the real class.
package net.minecraft.world.item;

import net.minecraft.tags.BlockTags;

public class PickaxeItem extends DiggerItem {
    public PickaxeItem(Tier tier, Properties properties) { super(tier, BlockTags.MINEABLE_WITH_PICKAXE, properties); }
}
