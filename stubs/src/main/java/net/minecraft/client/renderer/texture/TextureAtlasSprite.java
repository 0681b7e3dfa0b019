// Stand-in for net.minecraft.client.renderer.texture.TextureAtlasSprite, not the real class.
package net.minecraft.client.renderer.texture;

public class TextureAtlasSprite {
    public float getU0() { return 0F; }
    public float getU1() { return 1F; }
    public float getV0() { return 0F; }
    public float getV1() { return 1F; }
}
