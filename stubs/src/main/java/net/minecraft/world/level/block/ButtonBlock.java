// Stand-in for net.minecraft.world.level.block.ButtonBlock, not the real class.
package net.minecraft.world.level.block;

public class ButtonBlock {
}
