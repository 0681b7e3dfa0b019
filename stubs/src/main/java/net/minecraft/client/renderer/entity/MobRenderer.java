// Stand-in for net.minecraft.client.renderer.entity.MobRenderer, not the real class.
package net.minecraft.client.renderer.entity;

public class MobRenderer {
}
