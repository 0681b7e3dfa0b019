// Stand-in for net.minecraft.world.item.Tiers, not the real class.
package net.minecraft.world.item;

import java.util.function.Supplier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.block.Block;

public enum Tiers implements Tier {
    /**
     * Minecraft also has wood, gold and netherite tiers.
     */
    STONE(131, 4.0F, 1.0F, 5, () -> Ingredient.of(Items.COBBLESTONE)),
    IRON(250, 6.0F, 2.0F, 14, () -> Ingredient.of(Items.IRON_INGOT)),
    DIAMOND(1561, 8.0F, 3.0F, 10, () -> Ingredient.of(Items.DIAMOND));

    private final int uses, enchantmentValue;
    private final float speed, damage;
    private final Supplier<Ingredient> repair;

    Tiers(int uses, float speed, float damage, int enchantmentValue, Supplier<Ingredient> repair) {
        this.uses = uses; this.speed = speed; this.damage = damage; this.enchantmentValue = enchantmentValue; this.repair = repair;
    }

    @Override public int getUses() { return uses; }
    @Override public float getSpeed() { return speed; }
    @Override public float getAttackDamageBonus() { return damage; }
    /**
     * Returns null in this stub; Minecraft returns each tier's incorrect-for-drops block tag.
     */
    @Override public TagKey<Block> getIncorrectBlocksForDrops() { return null; }
    @Override public int getEnchantmentValue() { return enchantmentValue; }
    @Override public Ingredient getRepairIngredient() { return repair.get(); }
}
