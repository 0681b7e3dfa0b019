// Stand-in for net.minecraft.world.item.ArmorItem, not the real class.
package net.minecraft.world.item;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.EquipmentSlot;

/**
 * Use is not overridden here, so unlike Minecraft this stub never equips armor straight from the
 * hand.
 */
public class ArmorItem extends Item {
    protected final Type type;
    protected final Holder<ArmorMaterial> material;

    public ArmorItem(Holder<ArmorMaterial> material, Type type, Properties properties) {
        super(properties);
        this.material = material;
        this.type = type;
    }

    public Holder<ArmorMaterial> getMaterial() { return material; }
    public Type getType() { return type; }
    public int getDefense() { return material.value().getDefense(type); }

    public enum Type {
        HELMET(EquipmentSlot.HEAD, 11), CHESTPLATE(EquipmentSlot.CHEST, 16), LEGGINGS(EquipmentSlot.LEGS, 15), BOOTS(EquipmentSlot.FEET, 13), BODY(EquipmentSlot.BODY, 16);
        private final EquipmentSlot slot;
        private final int baseDurability;
        Type(EquipmentSlot slot, int baseDurability) { this.slot = slot; this.baseDurability = baseDurability; }
        public EquipmentSlot getSlot() { return slot; }
        public int getDurability(int multiplier) { return baseDurability * multiplier; }
    }
}
