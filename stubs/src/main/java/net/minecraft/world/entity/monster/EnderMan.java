// Stand-in for net.minecraft.world.entity.monster.EnderMan, not the real class.
package net.minecraft.world.entity.monster;

public class EnderMan {
}
