// Stand-in for net.minecraft.world.level.levelgen.structure.Structure, not the real class.
package net.minecraft.world.level.levelgen.structure;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder;

public abstract class Structure {
    public static final Codec<Structure> DIRECT_CODEC = BuiltInRegistries.STRUCTURE_TYPE.byNameCodec().dispatch(Structure::type, StructureType::codec);
    protected final StructureSettings settings;
    protected Structure(StructureSettings settings) { this.settings = settings; }
    public StructureSettings settings() { return settings; }
    protected abstract Optional<GenerationStub> findGenerationPoint(GenerationContext context);
    public abstract StructureType<?> type();
    // The game's start search for one chunk: the stub's pieces, or an invalid (empty) start where the structure finds no point.
    public StructureStart generate(GenerationContext context) {
        StructurePiecesBuilder builder = new StructurePiecesBuilder();
        findGenerationPoint(context).ifPresent(stub -> stub.generator().accept(builder));
        // References are fixed at 0 and the point's biome goes unchecked, unlike the game.
        return new StructureStart(this, context.chunkPos(), 0, builder.build());
    }
    public static <S extends Structure> MapCodec<S> simpleCodec(Function<StructureSettings, S> factory) { return StructureSettings.CODEC.xmap(factory, Structure::settings); }

    /**
     * Plain strings without spawn overrides, where the game holds a biome set and typed step and
     * terrain values.
     */
    public record StructureSettings(String biomes, String step, String terrainAdaptation) {
        public static final MapCodec<StructureSettings> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
                Codec.STRING.fieldOf("biomes").forGetter(StructureSettings::biomes),
                Codec.STRING.optionalFieldOf("step", "surface_structures").forGetter(StructureSettings::step),
                Codec.STRING.optionalFieldOf("terrain_adaptation", "none").forGetter(StructureSettings::terrainAdaptation)).apply(i, StructureSettings::new));
    }
    public record GenerationContext(ChunkPos chunkPos, RandomState randomState, BiomeSource biomeSource) {}
    public record GenerationStub(BlockPos position, Consumer<StructurePiecesBuilder> generator) {}
}
