// Stand-in for net.minecraft.client.renderer.entity.EntityRenderer, not the real class.
package net.minecraft.client.renderer.entity;

public class EntityRenderer {
}
