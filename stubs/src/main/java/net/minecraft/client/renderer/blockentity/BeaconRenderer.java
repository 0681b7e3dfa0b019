// Stand-in for net.minecraft.client.renderer.blockentity.BeaconRenderer, not the real class.
package net.minecraft.client.renderer.blockentity;

public class BeaconRenderer {
}
