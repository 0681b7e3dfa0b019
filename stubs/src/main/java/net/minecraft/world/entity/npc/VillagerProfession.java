// Stand-in for net.minecraft.world.entity.npc.VillagerProfession, not the real class.
package net.minecraft.world.entity.npc;

public class VillagerProfession {
}
