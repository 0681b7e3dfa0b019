// Stand-in for net.minecraft.world.level.block.DropExperienceBlock, not the real class.
package net.minecraft.world.level.block;

public class DropExperienceBlock {
}
