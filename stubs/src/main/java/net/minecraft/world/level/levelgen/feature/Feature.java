// Stand-in for net.minecraft.world.level.levelgen.feature.Feature, not the real class.
package net.minecraft.world.level.levelgen.feature;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;
import net.minecraft.world.level.levelgen.feature.configurations.TreeConfiguration;

public abstract class Feature<FC extends FeatureConfiguration> {
    public static final Feature<TreeConfiguration> TREE = Registry.register(BuiltInRegistries.FEATURE, ResourceLocation.withDefaultNamespace("tree"), new TreeFeature());
    private final MapCodec<ConfiguredFeature<FC, Feature<FC>>> configuredCodec;
    public Feature(Codec<FC> configCodec) { configuredCodec = configCodec.fieldOf("config").xmap(c -> new ConfiguredFeature<>(this, c), ConfiguredFeature::config); }
    public MapCodec<ConfiguredFeature<FC, Feature<FC>>> configuredCodec() { return configuredCodec; }
    public abstract boolean place(FeaturePlaceContext<FC> context);
}
