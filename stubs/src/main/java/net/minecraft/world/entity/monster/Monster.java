// Stand-in for net.minecraft.world.entity.monster.Monster, not the real class.
package net.minecraft.world.entity.monster;

public class Monster {
}
