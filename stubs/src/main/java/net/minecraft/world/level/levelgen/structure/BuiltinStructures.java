// Stand-in for net.minecraft.world.level.levelgen.structure.BuiltinStructures, not the real class.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class BuiltinStructures {
    public static final ResourceKey<Structure> SWAMP_HUT = ResourceKey.create(Registries.STRUCTURE, ResourceLocation.withDefaultNamespace("swamp_hut"));
    private BuiltinStructures() {}
}
