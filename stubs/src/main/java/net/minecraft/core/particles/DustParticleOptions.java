// Stand-in for net.minecraft.core.particles.DustParticleOptions, not the real class.
package net.minecraft.core.particles;

public class DustParticleOptions {
}
