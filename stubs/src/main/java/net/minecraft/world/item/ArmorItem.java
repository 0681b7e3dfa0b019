// Stand-in for net.minecraft.world.item.ArmorItem, not the real class.
package net.minecraft.world.item;

public class ArmorItem {
    public enum Type {
    }
}
