// Stand-in for net.minecraft.client.renderer.item.ItemProperties, not the real class.
package net.minecraft.client.renderer.item;

public class ItemProperties {
}
