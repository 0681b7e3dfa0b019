// Stand-in for net.minecraft.client.renderer.LightTexture, not the real class.
package net.minecraft.client.renderer;

public class LightTexture {
}
