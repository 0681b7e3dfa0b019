// Stand-in for net.minecraft.core.particles.ParticleTypes, not the real class.
package net.minecraft.core.particles;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class ParticleTypes {
    private ParticleTypes() {}
    public static final ParticleType<DustParticleOptions> DUST = register("dust", new ParticleType<>(false) {});
    public static final SimpleParticleType SOUL = register("soul", new SimpleParticleType(false));
    public static final SimpleParticleType HAPPY_VILLAGER = register("happy_villager", new SimpleParticleType(false));
    public static final SimpleParticleType END_ROD = register("end_rod", new SimpleParticleType(false));

    private static <T extends ParticleType<?>> T register(String name, T type) { return Registry.register(BuiltInRegistries.PARTICLE_TYPE, ResourceLocation.withDefaultNamespace(name), type); }
}
