// Stand-in for net.minecraft.client.renderer.GameRenderer, not the real class.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public class GameRenderer {
    private PostChain postEffect;

    public PostChain currentEffect() { return postEffect; }
    public void loadEffect(ResourceLocation id) { postEffect = new PostChain(id); }
    public void shutdownEffect() { postEffect = null; }
    /**
     * Empty here, while Minecraft loads a post effect for some spectated mobs.
     */
    public void checkEntityPostEffect(Entity entity) {}
}
