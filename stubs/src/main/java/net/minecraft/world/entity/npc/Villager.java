// Stand-in for net.minecraft.world.entity.npc.Villager, not the real class.
package net.minecraft.world.entity.npc;

public class Villager {
}
