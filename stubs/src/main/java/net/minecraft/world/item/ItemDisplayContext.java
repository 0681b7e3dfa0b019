// Stand-in for net.minecraft.world.item.ItemDisplayContext, not the real class.
package net.minecraft.world.item;

public enum ItemDisplayContext {
}
