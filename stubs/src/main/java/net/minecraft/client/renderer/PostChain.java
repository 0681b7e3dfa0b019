// Stand-in for net.minecraft.client.renderer.PostChain, not the real class.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

public class PostChain {
    private final ResourceLocation id;

    public PostChain(ResourceLocation id) { this.id = id; }
    public String getName() { return id.toString(); }
}
