// Stand-in for net.minecraft.world.entity.Mob, not the real class.
package net.minecraft.world.entity;

public class Mob {
}
