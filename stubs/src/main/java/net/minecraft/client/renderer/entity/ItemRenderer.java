// Stand-in for net.minecraft.client.renderer.entity.ItemRenderer, not the real class.
package net.minecraft.client.renderer.entity;

public class ItemRenderer {
}
