// Stand-in for net.minecraft.world.level.block.CampfireBlock, not the real class.
package net.minecraft.world.level.block;

public class CampfireBlock {
}
