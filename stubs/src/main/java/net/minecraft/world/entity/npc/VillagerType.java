// Stand-in for net.minecraft.world.entity.npc.VillagerType, not the real class.
package net.minecraft.world.entity.npc;

public class VillagerType {
}
