// Stand-in for terrablender.api.ModifiedVanillaOverworldBuilder, not the real class.
package terrablender.api;

import com.mojang.datafixers.util.Pair;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Climate;

public class ModifiedVanillaOverworldBuilder {
    private final List<Pair<Climate.ParameterPoint, ResourceKey<Biome>>> points;
    public ModifiedVanillaOverworldBuilder(List<Pair<Climate.ParameterPoint, ResourceKey<Biome>>> vanilla) { points = new ArrayList<>(vanilla); }
    public void replaceBiome(Climate.ParameterPoint point, ResourceKey<Biome> biome) { points.replaceAll(p -> p.getFirst().equals(point) ? Pair.of(point, biome) : p); }
    public List<Pair<Climate.ParameterPoint, ResourceKey<Biome>>> build() { return List.copyOf(points); }
}
