// Stand-in for net.minecraft.world.level.biome.Biomes, not the real class.
package net.minecraft.world.level.biome;

import java.util.List;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class Biomes {
    public static final ResourceKey<Biome> PLAINS = key("plains");
    public static final ResourceKey<Biome> SUNFLOWER_PLAINS = key("sunflower_plains");
    public static final ResourceKey<Biome> FOREST = key("forest");
    public static final ResourceKey<Biome> FLOWER_FOREST = key("flower_forest");
    public static final ResourceKey<Biome> BIRCH_FOREST = key("birch_forest");
    public static final ResourceKey<Biome> OLD_GROWTH_BIRCH_FOREST = key("old_growth_birch_forest");
    public static final ResourceKey<Biome> DARK_FOREST = key("dark_forest");
    public static final ResourceKey<Biome> TAIGA = key("taiga");
    public static final ResourceKey<Biome> OLD_GROWTH_PINE_TAIGA = key("old_growth_pine_taiga");
    public static final ResourceKey<Biome> OLD_GROWTH_SPRUCE_TAIGA = key("old_growth_spruce_taiga");
    public static final ResourceKey<Biome> SNOWY_TAIGA = key("snowy_taiga");
    public static final ResourceKey<Biome> SAVANNA = key("savanna");
    public static final ResourceKey<Biome> SAVANNA_PLATEAU = key("savanna_plateau");
    public static final ResourceKey<Biome> WINDSWEPT_SAVANNA = key("windswept_savanna");
    public static final ResourceKey<Biome> JUNGLE = key("jungle");
    public static final ResourceKey<Biome> SPARSE_JUNGLE = key("sparse_jungle");
    public static final ResourceKey<Biome> BAMBOO_JUNGLE = key("bamboo_jungle");
    public static final ResourceKey<Biome> MEADOW = key("meadow");
    public static final ResourceKey<Biome> CHERRY_GROVE = key("cherry_grove");
    public static final ResourceKey<Biome> GROVE = key("grove");
    public static final ResourceKey<Biome> WINDSWEPT_FOREST = key("windswept_forest");
    private Biomes() {}
    /**
     * Registers a fresh empty biome under each listed key not already present, so repeated calls
     * add nothing; Minecraft's Biomes has no such method and only holds keys, with biome contents
     * coming from its data-driven registry.
     */
    public static void bootstrap(Registry<Biome> registry) {
        for (ResourceKey<Biome> key : List.of(PLAINS, SUNFLOWER_PLAINS, FOREST, FLOWER_FOREST, BIRCH_FOREST, OLD_GROWTH_BIRCH_FOREST, DARK_FOREST, TAIGA, OLD_GROWTH_PINE_TAIGA, OLD_GROWTH_SPRUCE_TAIGA,
                SNOWY_TAIGA, SAVANNA, SAVANNA_PLATEAU, WINDSWEPT_SAVANNA, JUNGLE, SPARSE_JUNGLE, BAMBOO_JUNGLE, MEADOW, CHERRY_GROVE, GROVE, WINDSWEPT_FOREST))
            if (!registry.containsKey(key.location())) Registry.register(registry, key, new Biome());
    }
    private static ResourceKey<Biome> key(String name) { return ResourceKey.create(Registries.BIOME, ResourceLocation.withDefaultNamespace(name)); }
}
