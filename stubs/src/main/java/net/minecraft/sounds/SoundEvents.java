// Stand-in for net.minecraft.sounds.SoundEvents, not the real class.
package net.minecraft.sounds;

public class SoundEvents {
}
