// Stand-in for net.minecraft.world.item.TieredItem, not the real class.
package net.minecraft.world.item;

public class TieredItem extends Item {
    private final Tier tier;

    public TieredItem(Tier tier, Properties properties) {
        // Keeps a durability that is already set; Minecraft always applies the tier's.
        super(properties.maxDamage > 0 ? properties : properties.durability(tier.getUses()));
        this.tier = tier;
    }

    public Tier getTier() { return tier; }
}
