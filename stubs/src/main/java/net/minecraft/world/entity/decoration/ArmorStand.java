// Stand-in for net.minecraft.world.entity.decoration.ArmorStand, not the real class.
package net.minecraft.world.entity.decoration;

public class ArmorStand {
}
