// Stand-in for net.minecraft.world.level.levelgen.feature.configurations.TreeConfiguration, not the real class.
package net.minecraft.world.level.levelgen.feature.configurations;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.world.level.block.state.BlockState;

public record TreeConfiguration(Provider trunkProvider, Trunk trunkPlacer, Provider foliageProvider, Foliage foliagePlacer, Provider dirtProvider, boolean forceDirt) implements FeatureConfiguration {
    /**
     * One fixed state; Minecraft's typed block state providers can vary it by position and random.
     */
    public record Provider(BlockState state) {
        static final Codec<Provider> CODEC = BlockState.CODEC.fieldOf("state").xmap(Provider::new, Provider::state).codec();
    }
    public record Trunk(int baseHeight, int randA, int randB) {
        static final Codec<Trunk> CODEC = RecordCodecBuilder.create(i -> i.group(Codec.INT.fieldOf("base_height").forGetter(Trunk::baseHeight),
                Codec.INT.fieldOf("height_rand_a").forGetter(Trunk::randA), Codec.INT.fieldOf("height_rand_b").forGetter(Trunk::randB)).apply(i, Trunk::new));
    }
    /**
     * Plain ints; Minecraft reads radius and offset as possibly random int providers.
     */
    public record Foliage(int radius, int offset, int height) {
        static final Codec<Foliage> CODEC = RecordCodecBuilder.create(i -> i.group(Codec.INT.fieldOf("radius").forGetter(Foliage::radius),
                Codec.INT.fieldOf("offset").forGetter(Foliage::offset), Codec.INT.fieldOf("height").forGetter(Foliage::height)).apply(i, Foliage::new));
    }
    public static final Codec<TreeConfiguration> CODEC = RecordCodecBuilder.create(i -> i.group(
            Provider.CODEC.fieldOf("trunk_provider").forGetter(TreeConfiguration::trunkProvider), Trunk.CODEC.fieldOf("trunk_placer").forGetter(TreeConfiguration::trunkPlacer),
            Provider.CODEC.fieldOf("foliage_provider").forGetter(TreeConfiguration::foliageProvider), Foliage.CODEC.fieldOf("foliage_placer").forGetter(TreeConfiguration::foliagePlacer),
            Provider.CODEC.fieldOf("dirt_provider").forGetter(TreeConfiguration::dirtProvider), Codec.BOOL.optionalFieldOf("force_dirt", false).forGetter(TreeConfiguration::forceDirt)).apply(i, TreeConfiguration::new));
}
