// Stand-in for net.minecraft.world.level.levelgen.structure.BuiltinStructures, not the real class.
package net.minecraft.world.level.levelgen.structure;

import java.util.Optional;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class BuiltinStructures {
    public static final ResourceKey<Structure> SWAMP_HUT = ResourceKey.create(Registries.STRUCTURE, ResourceLocation.withDefaultNamespace("swamp_hut"));
    private BuiltinStructures() {}
    // The vanilla swamp hut entry; world generation is not rebuilt, so it never places itself.
    public static void bootstrap(Registry<Structure> registry) {
        if (!registry.containsKey(SWAMP_HUT.location())) Registry.register(registry, SWAMP_HUT, new Structure(new Structure.StructureSettings("#minecraft:has_structure/swamp_hut", "surface_structures", "none")) {
            @Override protected Optional<GenerationStub> findGenerationPoint(GenerationContext context) { return Optional.empty(); }
            @Override public StructureType<?> type() { return null; }
        });
    }
}
