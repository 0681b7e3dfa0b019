// Stand-in for net.minecraft.world.entity.monster.Zombie, not the real class.
package net.minecraft.world.entity.monster;

public class Zombie {
}
