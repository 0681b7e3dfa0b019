// Stand-in for net.minecraft.client.renderer.entity.IronGolemRenderer, not the real class.
package net.minecraft.client.renderer.entity;

public class IronGolemRenderer {
}
