// Stand-in for net.minecraft.world.level.block.CarvedPumpkinBlock, not the real class.
package net.minecraft.world.level.block;

public class CarvedPumpkinBlock {
}
