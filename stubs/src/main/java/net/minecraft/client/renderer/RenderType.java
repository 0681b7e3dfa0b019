// Stand-in for net.minecraft.client.renderer.RenderType, not the real class.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

/**
 * Holds only a name and a texture, with none of Minecraft's shader or blend state.
 */
public record RenderType(String name, ResourceLocation texture) {
    public static RenderType solid() { return new RenderType("solid", null); }
    public static RenderType translucent() { return new RenderType("translucent", null); }
    public static RenderType debugQuads() { return new RenderType("debug_quads", null); }
    public static RenderType lightning() { return new RenderType("lightning", null); }
    public static RenderType outline(ResourceLocation texture) { return new RenderType("outline", texture); }
    public static RenderType entityTranslucent(ResourceLocation texture) { return new RenderType("entity_translucent", texture); }
    public static RenderType entityCutoutNoCull(ResourceLocation texture) { return new RenderType("entity_cutout_no_cull", texture); }
}
