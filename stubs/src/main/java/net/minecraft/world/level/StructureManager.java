// Stand-in for net.minecraft.world.level.StructureManager, not the real class.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;

public class StructureManager {
    private final Level level;
    public StructureManager(Level level) { this.level = level; }
    public List<StructureStart> startsForStructure(ChunkPos pos, Predicate<Structure> filter) {
        List<StructureStart> out = new ArrayList<>();
        // Scans the starts of every loaded chunk, where Minecraft follows the structure references
        // stored in the chunk at pos.
        for (LevelChunk chunk : level.loadedChunks())
            for (var e : chunk.getAllStarts().entrySet())
                if (filter.test(e.getKey()) && e.getValue().isValid() && e.getValue().getBoundingBox().intersects(pos.getMinBlockX(), pos.getMinBlockZ(), pos.getMaxBlockX(), pos.getMaxBlockZ())) out.add(e.getValue());
        return out;
    }
}
