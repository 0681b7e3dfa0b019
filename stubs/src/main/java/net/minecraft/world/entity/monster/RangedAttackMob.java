// Stand-in for net.minecraft.world.entity.monster.RangedAttackMob, not the real class.
package net.minecraft.world.entity.monster;

public interface RangedAttackMob {
}
