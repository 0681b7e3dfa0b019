// Stand-in for net.minecraft.client.renderer.entity.GhastRenderer, not the real class.
package net.minecraft.client.renderer.entity;

public class GhastRenderer {
}
