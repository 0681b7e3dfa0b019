// Stand-in for net.minecraft.world.item.ArmorMaterial, not the real class.
package net.minecraft.world.item;

public class ArmorMaterial {
    public static class Layer {
    }
}
