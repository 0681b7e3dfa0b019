// Stand-in for net.minecraft.world.entity.monster.Ghast, not the real class.
package net.minecraft.world.entity.monster;

public class Ghast {
}
