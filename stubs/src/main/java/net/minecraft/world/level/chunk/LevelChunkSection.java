// Stand-in for net.minecraft.world.level.chunk.LevelChunkSection, not the real class.
package net.minecraft.world.level.chunk;

import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class LevelChunkSection {
    private final PalettedContainer<BlockState> states;
    /**
     * Blocks are read lazily from the level; Minecraft stores them in the section.
     */
    public LevelChunkSection(Level level, int x, int y, int z) { states = new PalettedContainer<>((i, j, k) -> level.getBlockState(new BlockPos(x + i, y + j, z + k)), level.isSectionEmpty(x >> 4, y >> 4, z >> 4)); }
    public BlockState getBlockState(int x, int y, int z) { return states.get(x, y, z); }
    public PalettedContainer<BlockState> getStates() { return states; }
    public boolean maybeHas(Predicate<BlockState> test) { return states.maybeHas(test); }
}
