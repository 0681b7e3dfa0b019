// Stand-in for net.minecraft.core.particles.ParticleTypes, not the real class.
package net.minecraft.core.particles;

public class ParticleTypes {
}
