// Stand-in for net.minecraft.world.level.levelgen.structure.StructureType, not the real class.
package net.minecraft.world.level.levelgen.structure;

import com.mojang.serialization.MapCodec;

public interface StructureType<S extends Structure> {
    MapCodec<S> codec();
}
