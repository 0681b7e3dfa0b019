// Stand-in for net.minecraft.world.item.Item, not the real class.
package net.minecraft.world.item;

public class Item {
    public static class Properties {
    }
    public static class TooltipContext {
    }
}
