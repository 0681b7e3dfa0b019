// Stand-in for net.minecraft.world.item.armortrim.ArmorTrim, not the real class.
package net.minecraft.world.item.armortrim;

public class ArmorTrim {
}
