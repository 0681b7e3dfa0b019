// Stand-in for net.minecraft.client.resources.PlayerSkin, not the real class.
package net.minecraft.client.resources;

public class PlayerSkin {
    public static class Model {
    }
}
