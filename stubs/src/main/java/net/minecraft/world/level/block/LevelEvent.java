// Stand-in for net.minecraft.world.level.block.LevelEvent, not the real class.
package net.minecraft.world.level.block;

public final class LevelEvent {
    public static final int PARTICLES_AND_SOUND_PLANT_GROWTH = 1505;
}
