/*
 * Registers the structure type and the structure piece type for the graveyard cemetery. The
 * structure type tells the game which codec to use when reading the structure's data definition.
 * The piece type rebuilds saved pieces from chunk data when a world reloads. Both registers are
 * attached in register(), and both must be attached for generated cemeteries to load.
 */
package com.meldevel.mortalexpansion.registry;

import com.meldevel.mortalexpansion.worldgen.structure.GraveyardCemeteryPiece;
import com.meldevel.mortalexpansion.worldgen.structure.GraveyardCemeteryStructure;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModStructures {
    private ModStructures() {}

    public static final DeferredRegister<StructureType<?>> STRUCTURE_TYPES =
            DeferredRegister.create(
                    Registries.STRUCTURE_TYPE, "mortal_expansion");

    public static final DeferredRegister<StructurePieceType> STRUCTURE_PIECES =
            DeferredRegister.create(
                    Registries.STRUCTURE_PIECE, "mortal_expansion");

    public static final DeferredHolder<StructureType<?>, StructureType<GraveyardCemeteryStructure>> GRAVEYARD_CEMETERY =
            STRUCTURE_TYPES.register("graveyard_cemetery", () -> () -> GraveyardCemeteryStructure.CODEC);

    /**
     * The piece constructor is used as the loader, taking the serialization context and the saved
     * tag. It shares the id "graveyard_cemetery" with the structure type without conflict, because
     * the two live in separate registries.
     */
    public static final DeferredHolder<StructurePieceType, StructurePieceType> GRAVEYARD_CEMETERY_PIECE =
            STRUCTURE_PIECES.register("graveyard_cemetery", () -> GraveyardCemeteryPiece::new);

    public static void register(IEventBus modBus) {
        STRUCTURE_TYPES.register(modBus);
        STRUCTURE_PIECES.register(modBus);
    }
}
