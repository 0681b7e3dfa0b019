// Stand-in for net.minecraft.world.entity.npc.AbstractVillager, not the real class.
package net.minecraft.world.entity.npc;

public class AbstractVillager {
}
