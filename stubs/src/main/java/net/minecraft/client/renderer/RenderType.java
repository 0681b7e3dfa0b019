// Stand-in for net.minecraft.client.renderer.RenderType, not the real class.
package net.minecraft.client.renderer;

public class RenderType {
}
