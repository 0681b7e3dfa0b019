// Stand-in for net.minecraft.sounds.SoundSource, not the real class.
package net.minecraft.sounds;

public enum SoundSource {
}
