// Stand-in for terrablender.api.Region, not the real class.
package terrablender.api;

import com.mojang.datafixers.util.Pair;
import java.util.function.Consumer;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Climate;
import terrablender.worldgen.RegionUtils;

public abstract class Region {
    private final ResourceLocation name;
    private final RegionType type;
    /**
     * The weight is dropped here, unlike TerraBlender's Region, which keeps it to decide how often
     * the region is picked.
     */
    protected Region(ResourceLocation name, RegionType type, int weight) { this.name = name; this.type = type; }
    public ResourceLocation getName() { return name; }
    public RegionType getType() { return type; }
    public abstract void addBiomes(Registry<Biome> registry, Consumer<Pair<Climate.ParameterPoint, ResourceKey<Biome>>> mapper);
    protected void addModifiedVanillaOverworldBiomes(Consumer<Pair<Climate.ParameterPoint, ResourceKey<Biome>>> mapper, Consumer<ModifiedVanillaOverworldBuilder> changes) {
        ModifiedVanillaOverworldBuilder builder = new ModifiedVanillaOverworldBuilder(RegionUtils.vanillaOverworldPoints());
        changes.accept(builder);
        builder.build().forEach(mapper);
    }
}
