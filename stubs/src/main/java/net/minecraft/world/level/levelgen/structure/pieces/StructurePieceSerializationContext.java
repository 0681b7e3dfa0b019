// Stand-in for net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext, not the real class.
package net.minecraft.world.level.levelgen.structure.pieces;

import net.minecraft.core.RegistryAccess;

public record StructurePieceSerializationContext(RegistryAccess registryAccess) {
}
