// Stand-in for net.minecraft.world.item.component.ItemAttributeModifiers, not the real class.
package net.minecraft.world.item.component;

public record ItemAttributeModifiers(double attackDamage, double attackSpeed) {
    public static final ItemAttributeModifiers EMPTY = new ItemAttributeModifiers(0, 0);
}
