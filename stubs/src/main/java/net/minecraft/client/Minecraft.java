// Stand-in for net.minecraft.client.Minecraft, not the real class.
package net.minecraft.client;

public class Minecraft {
}
