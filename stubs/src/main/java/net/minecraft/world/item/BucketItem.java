// Stand-in for net.minecraft.world.item.BucketItem, not the real class.
package net.minecraft.world.item;

public class BucketItem {
}
