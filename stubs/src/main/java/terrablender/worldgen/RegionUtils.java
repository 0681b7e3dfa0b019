// Stand-in for terrablender.worldgen.RegionUtils, not the real class.
package terrablender.worldgen;

import com.mojang.datafixers.util.Pair;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Climate;

public final class RegionUtils {
    private static final List<Pair<Climate.ParameterPoint, ResourceKey<Biome>>> VANILLA_OVERWORLD = new ArrayList<>();
    private RegionUtils() {}
    public static List<Pair<Climate.ParameterPoint, ResourceKey<Biome>>> vanillaOverworldPoints() { return VANILLA_OVERWORLD; }
    public static List<Climate.ParameterPoint> getVanillaParameterPoints(ResourceKey<Biome> biome) {
        return VANILLA_OVERWORLD.stream().filter(p -> p.getSecond().equals(biome)).map(Pair::getFirst).toList();
    }
}
