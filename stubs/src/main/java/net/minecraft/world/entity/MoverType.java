// Stand-in for net.minecraft.world.entity.MoverType, not the real class.
package net.minecraft.world.entity;

public enum MoverType { SELF, PLAYER, PISTON, SHULKER_BOX, SHULKER }
