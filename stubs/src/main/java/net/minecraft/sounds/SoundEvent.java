// Stand-in for net.minecraft.sounds.SoundEvent, not the real class.
package net.minecraft.sounds;

public class SoundEvent {
}
