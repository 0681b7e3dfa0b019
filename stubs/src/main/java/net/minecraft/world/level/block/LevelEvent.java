// Stand-in for net.minecraft.world.level.block.LevelEvent, not the real class.
package net.minecraft.world.level.block;

public class LevelEvent {
}
