// Stand-in for net.minecraft.client.renderer.PostChain, not the real class.
package net.minecraft.client.renderer;

public class PostChain {
}
