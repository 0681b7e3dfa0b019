// Stand-in for net.minecraft.client.renderer.entity.EntityRendererProvider, not the real class.
package net.minecraft.client.renderer.entity;

public class EntityRendererProvider {
    public static class Context {
    }
}
