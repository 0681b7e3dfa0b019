// Stand-in for net.minecraft.world.entity.SlotAccess, not the real class.
package net.minecraft.world.entity;

public class SlotAccess {
}
