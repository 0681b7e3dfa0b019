// Stand-in for net.minecraft.client.KeyMapping, not the real class.
package net.minecraft.client;

public class KeyMapping {
}
