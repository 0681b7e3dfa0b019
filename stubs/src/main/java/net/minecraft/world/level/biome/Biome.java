// Stand-in for net.minecraft.world.level.biome.Biome, not the real class.
package net.minecraft.world.level.biome;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

public final class Biome {
    public static final Codec<Biome> DIRECT_CODEC = MapCodec.unit(Biome::new).codec();
}
