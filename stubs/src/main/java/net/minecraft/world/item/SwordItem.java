// Stand-in for net.minecraft.world.item.SwordItem, not the real class.
package net.minecraft.world.item;

import net.minecraft.world.item.component.ItemAttributeModifiers;

public class SwordItem extends TieredItem {
    public SwordItem(Tier tier, Properties properties) { super(tier, properties); }

    public static ItemAttributeModifiers createAttributes(Tier tier, int damage, float speed) { return createAttributes(tier, (float) damage, speed); }
    /**
     * Returns two plain numbers in this stub, not Minecraft's attribute modifier entries.
     */
    public static ItemAttributeModifiers createAttributes(Tier tier, float damage, float speed) { return new ItemAttributeModifiers(damage + tier.getAttackDamageBonus(), speed); }
}
