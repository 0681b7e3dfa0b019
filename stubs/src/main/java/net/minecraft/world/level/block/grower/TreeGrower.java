// Stand-in for net.minecraft.world.level.block.grower.TreeGrower, not the real class.
package net.minecraft.world.level.block.grower;

public class TreeGrower {
}
