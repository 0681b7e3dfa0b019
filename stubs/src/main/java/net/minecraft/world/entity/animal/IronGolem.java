// Stand-in for net.minecraft.world.entity.animal.IronGolem, not the real class.
package net.minecraft.world.entity.animal;

public class IronGolem {
}
