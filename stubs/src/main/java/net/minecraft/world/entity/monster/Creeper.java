// Stand-in for net.minecraft.world.entity.monster.Creeper, not the real class.
package net.minecraft.world.entity.monster;

public class Creeper {
}
