// Stand-in for net.minecraft.world.item.UseAnim, not the real class.
package net.minecraft.world.item;

public enum UseAnim {
    NONE
}
