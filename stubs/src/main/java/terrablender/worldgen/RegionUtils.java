// Stand-in for terrablender.worldgen.RegionUtils, not the real class.
package terrablender.worldgen;

import com.mojang.datafixers.util.Pair;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.biome.Climate;

public final class RegionUtils {
    private static final List<Pair<Climate.ParameterPoint, ResourceKey<Biome>>> VANILLA_OVERWORLD = new ArrayList<>();
    // A small plain table, not vanilla's (world generation is not rebuilt): a few land biomes the mod maps, each at a coast
    // point, a point straddling the inland edge, and an inland point.
    static {
        List<ResourceKey<Biome>> land = List.of(Biomes.PLAINS, Biomes.SUNFLOWER_PLAINS, Biomes.FOREST, Biomes.TAIGA, Biomes.MEADOW);
        float[][] continentalness = {{-0.19F, -0.11F}, {-0.19F, 0.03F}, {-0.11F, 1.0F}};
        Climate.Parameter any = new Climate.Parameter(Climate.quantizeCoord(-1F), Climate.quantizeCoord(1F));
        for (int i = 0; i < land.size(); i++) for (float[] c : continentalness) {
            Climate.Parameter temperature = new Climate.Parameter(Climate.quantizeCoord(i / 5F - 0.5F), Climate.quantizeCoord((i + 1) / 5F - 0.5F));
            Climate.Parameter span = new Climate.Parameter(Climate.quantizeCoord(c[0]), Climate.quantizeCoord(c[1]));
            VANILLA_OVERWORLD.add(Pair.of(new Climate.ParameterPoint(temperature, any, span, any, any, any, 0L), land.get(i)));
        }
    }
    private RegionUtils() {}
    public static List<Pair<Climate.ParameterPoint, ResourceKey<Biome>>> vanillaOverworldPoints() { return VANILLA_OVERWORLD; }
    public static List<Climate.ParameterPoint> getVanillaParameterPoints(ResourceKey<Biome> biome) {
        return VANILLA_OVERWORLD.stream().filter(p -> p.getSecond().equals(biome)).map(Pair::getFirst).toList();
    }
}
