// Stand-in for net.minecraft.world.entity.animal.Cow, not the real class.
package net.minecraft.world.entity.animal;

public class Cow {
}
