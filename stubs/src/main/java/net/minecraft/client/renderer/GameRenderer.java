// Stand-in for net.minecraft.client.renderer.GameRenderer, not the real class.
package net.minecraft.client.renderer;

public class GameRenderer {
}
