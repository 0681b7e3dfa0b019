// Stand-in for net.minecraft.world.item.DiggerItem, not the real class.
package net.minecraft.world.item;

import net.minecraft.tags.TagKey;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class DiggerItem extends TieredItem {
    private final TagKey<Block> blocks;

    public DiggerItem(Tier tier, TagKey<Block> blocks, Properties properties) {
        super(tier, properties);
        this.blocks = blocks;
    }

    public static ItemAttributeModifiers createAttributes(Tier tier, float damage, float speed) { return new ItemAttributeModifiers(damage + tier.getAttackDamageBonus(), speed); }
    @Override public float getDestroySpeed(ItemStack stack, BlockState state) { return state.is(blocks) ? getTier().getSpeed() : 1.0F; }
    @Override public boolean isCorrectToolForDrops(ItemStack stack, BlockState state) {
        TagKey<Block> incorrect = getTier().getIncorrectBlocksForDrops();
        return state.is(blocks) && (incorrect == null || !state.is(incorrect));
    }
}
