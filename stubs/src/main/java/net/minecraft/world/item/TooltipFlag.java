// Stand-in for net.minecraft.world.item.TooltipFlag, not the real class.
package net.minecraft.world.item;

public interface TooltipFlag {
    TooltipFlag NORMAL = () -> false;

    boolean isAdvanced();
}
