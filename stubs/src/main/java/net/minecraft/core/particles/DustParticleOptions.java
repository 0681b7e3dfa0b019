// Stand-in for net.minecraft.core.particles.DustParticleOptions, not the real class.
package net.minecraft.core.particles;

import org.joml.Vector3f;

/**
 * Keeps scale exactly as given, while Minecraft clamps the dust scale to between 0.01 and 4.0.
 */
public record DustParticleOptions(Vector3f color, float scale) implements ParticleOptions {
    public Vector3f getColor() { return color; }
    public float getScale() { return scale; }
    @Override public ParticleType<DustParticleOptions> getType() { return ParticleTypes.DUST; }
}
