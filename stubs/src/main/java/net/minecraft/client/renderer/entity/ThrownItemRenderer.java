// Stand-in for net.minecraft.client.renderer.entity.ThrownItemRenderer, not the real class.
package net.minecraft.client.renderer.entity;

public class ThrownItemRenderer {
}
