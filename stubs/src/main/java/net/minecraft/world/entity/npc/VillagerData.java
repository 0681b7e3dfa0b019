// Stand-in for net.minecraft.world.entity.npc.VillagerData, not the real class.
package net.minecraft.world.entity.npc;

public class VillagerData {
}
