// Stand-in for net.minecraft.client.renderer.texture.TextureAtlas, not the real class.
package net.minecraft.client.renderer.texture;

public class TextureAtlas {
}
