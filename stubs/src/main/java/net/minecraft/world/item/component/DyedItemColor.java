// Stand-in for net.minecraft.world.item.component.DyedItemColor, not the real class.
package net.minecraft.world.item.component;

public record DyedItemColor(int rgb, boolean showInTooltip) {}
