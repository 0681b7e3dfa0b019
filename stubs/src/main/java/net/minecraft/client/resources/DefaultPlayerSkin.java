// Stand-in for net.minecraft.client.resources.DefaultPlayerSkin, not the real class.
package net.minecraft.client.resources;

public class DefaultPlayerSkin {
}
