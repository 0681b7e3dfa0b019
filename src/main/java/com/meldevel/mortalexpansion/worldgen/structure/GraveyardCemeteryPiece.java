/*
 * Builds a 56-by-56 graveyard one chunk at a time: each postProcess call recomputes the whole
 * layout from minX and minZ and writes only the blocks that fall inside the chunk box it is given.
 * The plot gets a stone fence ring on gravestone footing, four gravestone mausoleums near the
 * corners, each with moss patches and one interior grave, and six sections of grave plots with
 * coarse-dirt bodies. Heights come from the surface heightmap at the moment of each write, so
 * everything follows the terrain rather than a fixed Y.
 */
package com.meldevel.mortalexpansion.worldgen.structure;

import com.meldevel.mortalexpansion.block.GraveBlock;
import com.meldevel.mortalexpansion.blockentity.GraveBlockEntity;
import com.meldevel.mortalexpansion.registry.ModBlocks;
import com.meldevel.mortalexpansion.registry.ModStructures;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.FenceBlock;
import net.minecraft.world.level.block.MultifaceBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;

/**
 * The whole graveyard plot as a single piece. Each chunk it is processed in builds only the parts that fall inside
 * that chunk's bounding box.
 */
public final class GraveyardCemeteryPiece extends StructurePiece
{
    /**
     * Shared with the structure, so the piece covers exactly the square whose biome was checked.
     */
    private static final int SIZE = GraveyardCemeteryStructure.SIZE;
    /**
     * Offset of the last column and row; all ranges here are inclusive, so a side runs from min to
     * min + 55.
     */
    private static final int MAX = SIZE - 1;

    /**
     * North-west corner of the plot; every layout offset is relative to these, and they are saved
     * so a reloaded piece rebuilds the same layout.
     */
    private final int minX;
    private final int minZ;

    public GraveyardCemeteryPiece(int minX, int minZ)
    {
        // The box spans Y 0 to 320 so that every chunk overlapping the plot horizontally gets a
        // postProcess call; the real heights are read from the heightmap later.
        super(ModStructures.GRAVEYARD_CEMETERY_PIECE.get(), 0, new BoundingBox(minX, 0, minZ, minX + MAX, 320, minZ + MAX));
        this.minX = minX;
        this.minZ = minZ;
    }

    public GraveyardCemeteryPiece(StructurePieceSerializationContext context, CompoundTag tag)
    {
        super(ModStructures.GRAVEYARD_CEMETERY_PIECE.get(), tag);
        // Falls back to the box corner when the tags are missing; under the first constructor that
        // corner equals minX and minZ, so both paths give the same layout.
        this.minX = tag.contains("MinX") ? tag.getInt("MinX") : this.boundingBox.minX();
        this.minZ = tag.contains("MinZ") ? tag.getInt("MinZ") : this.boundingBox.minZ();
    }

    @Override
    protected void addAdditionalSaveData(StructurePieceSerializationContext context, CompoundTag tag)
    {
        tag.putInt("MinX", this.minX);
        tag.putInt("MinZ", this.minZ);
    }

    @Override
    public void postProcess(
        WorldGenLevel level,
        StructureManager structureManager,
        ChunkGenerator generator,
        RandomSource random,
        BoundingBox chunkBB,
        ChunkPos chunkPos,
        BlockPos referencePos
    )
    {

        buildPerimeter(level, chunkBB);

        // Each corner target is clamped into its own chunk; for example minX = 100 gives x = 110
        // in chunk 96..111, clamped to max(99, min(108, 110)) = 108.
        BlockPos mausoleumNW = safeMausoleumCenter(this.minX + 10, this.minZ + 10);
        BlockPos mausoleumNE = safeMausoleumCenter(this.minX + 45, this.minZ + 10);
        BlockPos mausoleumSW = safeMausoleumCenter(this.minX + 10, this.minZ + 45);
        BlockPos mausoleumSE = safeMausoleumCenter(this.minX + 45, this.minZ + 45);

        // Each call returns at once unless this chunk holds the centre column; because the clamp
        // keeps the whole footprint inside that chunk, the mausoleum is built in a single pass.
        buildMausoleum(level, chunkBB, random, mausoleumNW.getX(), mausoleumNW.getZ());
        buildMausoleum(level, chunkBB, random, mausoleumNE.getX(), mausoleumNE.getZ());
        buildMausoleum(level, chunkBB, random, mausoleumSW.getX(), mausoleumSW.getZ());
        buildMausoleum(level, chunkBB, random, mausoleumSE.getX(), mausoleumSE.getZ());

        // Six sections of 3 rows by 4 graves each, laid out in two bands starting 17 and 31 blocks
        // south of the north edge.
        buildGraveSection(level, chunkBB, this.minX + 16, this.minZ + 17, Direction.SOUTH);
        buildGraveSection(level, chunkBB, this.minX + 28, this.minZ + 17, Direction.SOUTH);
        buildGraveSection(level, chunkBB, this.minX + 40, this.minZ + 17, Direction.SOUTH);
        buildGraveSection(level, chunkBB, this.minX + 16, this.minZ + 31, Direction.SOUTH);
        buildGraveSection(level, chunkBB, this.minX + 28, this.minZ + 31, Direction.SOUTH);
        buildGraveSection(level, chunkBB, this.minX + 40, this.minZ + 31, Direction.SOUTH);
    }

    private void buildPerimeter(WorldGenLevel level, BoundingBox chunkBB)
    {
        // These two loops cover the north and south edges including the corners.
        for (int x = this.minX; x <= this.minX + MAX; x++)
        {
            placeFence(level, chunkBB, x, this.minZ);
            placeFence(level, chunkBB, x, this.minZ + MAX);
        }

        // Starts one past minZ and stops one short of the last row so the corner columns, already
        // placed above, are not written twice.
        for (int z = this.minZ + 1; z < this.minZ + MAX; z++)
        {
            placeFence(level, chunkBB, this.minX, z);
            placeFence(level, chunkBB, this.minX + MAX, z);
        }
    }

    private void placeFence(WorldGenLevel level, BoundingBox chunkBB, int x, int z)
    {
        // Clipping is by column only, because the Y is only known after reading the heightmap.
        if (!containsXZ(chunkBB, x, z))
        {
            return;
        }

        BlockPos fencePos = surfaceAir(level, x, z);
        // The gravestone replaces the top surface block, giving each post a footing at the ground
        // level.
        level.setBlock(fencePos.below(), ModBlocks.GRAVESTONE.get().defaultBlockState(), Block.UPDATE_CLIENTS);

        // Connections come from the ring's geometry rather than from neighbouring blocks, so a
        // post on a chunk border connects to posts in chunks not built yet; at the corner (minX,
        // minZ) only EAST and SOUTH are true.
        BlockState fence = ModBlocks.STONE_FENCE.get().defaultBlockState()
            .setValue(FenceBlock.NORTH, fenceConnects(x, z - 1))
            .setValue(FenceBlock.EAST, fenceConnects(x + 1, z))
            .setValue(FenceBlock.SOUTH, fenceConnects(x, z + 1))
            .setValue(FenceBlock.WEST, fenceConnects(x - 1, z));

        level.setBlock(fencePos, fence, Block.UPDATE_CLIENTS);
        // UPDATE_CLIENTS does no neighbour updates, so the position is queued for the chunk's
        // post-processing pass to settle the fence shape against its real neighbours.
        level.getChunk(fencePos).markPosForPostprocessing(fencePos);
    }

    /**
     * True only for cells on the outer edge of the square; cells outside the square or strictly
     * inside it are false.
     */
    private boolean isPerimeter(int x, int z)
    {
        int maxX = this.minX + MAX;
        int maxZ = this.minZ + MAX;
        return x >= this.minX
            && x <= maxX
            && z >= this.minZ
            && z <= maxZ
            && (x == this.minX || x == maxX || z == this.minZ || z == maxZ);
    }

    private boolean fenceConnects(int x, int z)
    {
        return isPerimeter(x, z);
    }

    private void buildGraveSection(WorldGenLevel level, BoundingBox chunkBB, int startX, int startZ, Direction bodyDirection)
    {
        // Graves in a row step sideways, clockwise of the body direction; for SOUTH that is WEST,
        // so each row grows toward smaller X.
        Direction rowDirection = bodyDirection.getClockWise();

        for (int row = 0; row < 3; row++)
        {
            for (int grave = 0; grave < 4; grave++)
            {
                // Rows sit 4 apart along the body (head, two dirt cells, one gap) and graves 2
                // apart across; for example row 2, grave 3 at startX = minX + 16, startZ = minZ +
                // 17 gives a head at (minX + 10, minZ + 25).
                int headX = startX + bodyDirection.getStepX() * (row * 4) + rowDirection.getStepX() * (grave * 2);
                int headZ = startZ + bodyDirection.getStepZ() * (row * 4) + rowDirection.getStepZ() * (grave * 2);
                placeGravePlot(level, chunkBB, headX, headZ, bodyDirection);
            }
        }
    }

    private void placeGravePlot(WorldGenLevel level, BoundingBox chunkBB, int headX, int headZ, Direction bodyDirection)
    {
        // Each of the plot's three cells is checked separately, so a plot crossing a chunk border
        // is finished by the neighbouring chunk's pass.
        if (containsXZ(chunkBB, headX, headZ))
        {
            // The grave goes into the first air cell above ground, on top of the terrain, with
            // FACING toward its body cells.
            BlockPos gravePos = surfaceAir(level, headX, headZ);
            level.setBlock(
                gravePos,
                ModBlocks.GRAVE.get()
                    .defaultBlockState()
                    .setValue(GraveBlock.FACING, bodyDirection)
                    .setValue(GraveBlock.DEPTH, depthToward(bodyDirection))
                    .setValue(GraveBlock.NATURAL, true),
                Block.UPDATE_CLIENTS
            );
            // Runs after setBlock so the block entity exists to be flagged.
            markNaturalGrave(level, gravePos);
        }

        // The body cells replace the surface block one and two steps along the body direction,
        // leaving the ground level unchanged.
        int dirtOneX = headX + bodyDirection.getStepX();
        int dirtOneZ = headZ + bodyDirection.getStepZ();
        if (containsXZ(chunkBB, dirtOneX, dirtOneZ))
        {
            BlockPos dirtOne = surfaceAir(level, dirtOneX, dirtOneZ);
            level.setBlock(dirtOne.below(), Blocks.COARSE_DIRT.defaultBlockState(), Block.UPDATE_CLIENTS);
        }

        int dirtTwoX = headX + bodyDirection.getStepX() * 2;
        int dirtTwoZ = headZ + bodyDirection.getStepZ() * 2;
        if (containsXZ(chunkBB, dirtTwoX, dirtTwoZ))
        {
            BlockPos dirtTwo = surfaceAir(level, dirtTwoX, dirtTwoZ);
            level.setBlock(dirtTwo.below(), Blocks.COARSE_DIRT.defaultBlockState(), Block.UPDATE_CLIENTS);
        }
    }

    private void buildMausoleum(WorldGenLevel level, BoundingBox chunkBB, RandomSource random, int centerX, int centerZ)
    {
        if (!containsXZ(chunkBB, centerX, centerZ))
        {
            return;
        }

        // The heightmap gives the first air cell, so floorY is the top solid block and the floor
        // replaces it.
        int surfaceY = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, centerX, centerZ);
        int floorY = surfaceY - 1;

        // A 5-by-5 shell: floor at floorY, roof at floorY + 4, walls on the outer ring for three
        // layers, and a 3-by-3-by-3 interior cleared to air.
        for (int dx = -2; dx <= 2; dx++)
        {
            for (int dz = -2; dz <= 2; dz++)
            {
                placeIfInside(level, chunkBB, new BlockPos(centerX + dx, floorY, centerZ + dz), ModBlocks.GRAVESTONE.get().defaultBlockState());
                placeIfInside(level, chunkBB, new BlockPos(centerX + dx, floorY + 4, centerZ + dz), ModBlocks.GRAVESTONE.get().defaultBlockState());

                for (int dy = 1; dy <= 3; dy++)
                {
                    BlockPos pos = new BlockPos(centerX + dx, floorY + dy, centerZ + dz);
                    boolean edge = Math.abs(dx) == 2 || Math.abs(dz) == 2;
                    // A two-high opening in the south wall; those cells match neither branch
                    // below, so nothing is placed there and the terrain stays.
                    boolean doorway = dz == 2 && dx == 0 && dy <= 2;

                    if (edge && !doorway)
                    {
                        placeIfInside(level, chunkBB, pos, ModBlocks.GRAVESTONE.get().defaultBlockState());
                    }
                    else if (!edge)
                    {
                        placeIfInside(level, chunkBB, pos, Blocks.AIR.defaultBlockState());
                    }
                }
            }
        }

        // Two fence posts flank the doorway one block outside it; they are placed before the moss
        // so the moss step, which needs air or moss, skips those cells.
        placeIfInside(level, chunkBB, new BlockPos(centerX - 1, floorY + 1, centerZ + 3), ModBlocks.STONE_FENCE.get().defaultBlockState());
        placeIfInside(level, chunkBB, new BlockPos(centerX + 1, floorY + 1, centerZ + 3), ModBlocks.STONE_FENCE.get().defaultBlockState());
        decorateMausoleumWithGraveMoss(level, chunkBB, random, centerX, centerZ, floorY);

        // One block north of the centre on the floor layer, facing the doorway.
        BlockPos interiorGravePos = new BlockPos(centerX, floorY + 1, centerZ - 1);
        placeIfInside(
            level,
            chunkBB,
            interiorGravePos,
            ModBlocks.GRAVE.get()
                .defaultBlockState()
                .setValue(GraveBlock.FACING, Direction.SOUTH)
                .setValue(GraveBlock.DEPTH, 1)
                .setValue(GraveBlock.NATURAL, true)
        );
        // Same position check as placeIfInside, so the flag is only set on a grave this pass
        // actually placed.
        if (chunkBB.isInside(interiorGravePos))
        {
            markNaturalGrave(level, interiorGravePos);
        }
    }

    /**
     * Covers the cells one block outside each wall for the three wall layers at 22% each, and the
     * layer above the roof at 28%, each with its support pointing back at the shell.
     */
    private static void decorateMausoleumWithGraveMoss(
        WorldGenLevel level,
        BoundingBox chunkBB,
        RandomSource random,
        int centerX,
        int centerZ,
        int floorY
    )
    {
        for (int dy = 1; dy <= 3; dy++)
        {
            for (int offset = -2; offset <= 2; offset++)
            {
                tryPlaceGraveMoss(level, chunkBB, random, new BlockPos(centerX - 3, floorY + dy, centerZ + offset), Direction.EAST, 0.22F);
                tryPlaceGraveMoss(level, chunkBB, random, new BlockPos(centerX + 3, floorY + dy, centerZ + offset), Direction.WEST, 0.22F);
                tryPlaceGraveMoss(level, chunkBB, random, new BlockPos(centerX + offset, floorY + dy, centerZ - 3), Direction.SOUTH, 0.22F);
                tryPlaceGraveMoss(level, chunkBB, random, new BlockPos(centerX + offset, floorY + dy, centerZ + 3), Direction.NORTH, 0.22F);
            }
        }

        for (int dx = -2; dx <= 2; dx++)
        {
            for (int dz = -2; dz <= 2; dz++)
            {
                tryPlaceGraveMoss(level, chunkBB, random, new BlockPos(centerX + dx, floorY + 5, centerZ + dz), Direction.DOWN, 0.28F);
            }
        }
    }

    private static void tryPlaceGraveMoss(
        WorldGenLevel level,
        BoundingBox chunkBB,
        RandomSource random,
        BlockPos mossPos,
        Direction supportDirection,
        float chance
    )
    {
        // The random draw happens only when the cell is inside the chunk box, because the || check
        // stops first.
        if (!chunkBB.isInside(mossPos) || random.nextFloat() >= chance)
        {
            return;
        }

        BlockPos supportPos = mossPos.relative(supportDirection);
        // Moss needs gravestone as its support, so cells facing the doorway opening, where no
        // gravestone was placed, get none unless gravestone was already there.
        if (!chunkBB.isInside(supportPos) || !level.getBlockState(supportPos).is(ModBlocks.GRAVESTONE.get()))
        {
            return;
        }

        BlockState existing = level.getBlockState(mossPos);
        if (!existing.isAir() && !existing.is(ModBlocks.GRAVE_MOSS.get()))
        {
            return;
        }

        // An existing moss block keeps its other faces and gains this one, so moss from several
        // supports merges into one block.
        BlockState mossState = existing.is(ModBlocks.GRAVE_MOSS.get())
            ? existing
            : ModBlocks.GRAVE_MOSS.get().defaultBlockState();
        level.setBlock(
            mossPos,
            mossState.setValue(MultifaceBlock.getFaceProperty(supportDirection), true),
            Block.UPDATE_CLIENTS
        );
    }

    /**
     * Clamps a target to between 3 blocks in from either edge of the chunk holding it, so the
     * shell, the outside moss ring and the doorway posts, all within 3 blocks of the centre, fit
     * in that chunk; the shift is at most 3 blocks.
     */
    private static BlockPos safeMausoleumCenter(int x, int z)
    {
        ChunkPos chunk = new ChunkPos(new BlockPos(x, 0, z));
        int safeX = Math.max(chunk.getMinBlockX() + 3, Math.min(chunk.getMaxBlockX() - 3, x));
        int safeZ = Math.max(chunk.getMinBlockZ() + 3, Math.min(chunk.getMaxBlockZ() - 3, z));
        return new BlockPos(safeX, 0, safeZ);
    }

    /**
     * Ignores Y, since the heights are chosen only after this check.
     */
    private static boolean containsXZ(BoundingBox box, int x, int z)
    {
        return x >= box.minX() && x <= box.maxX() && z >= box.minZ() && z <= box.maxZ();
    }

    /**
     * A full 3D check, used where the Y is already known.
     */
    private static void placeIfInside(WorldGenLevel level, BoundingBox chunkBB, BlockPos pos, BlockState state)
    {
        if (chunkBB.isInside(pos))
        {
            level.setBlock(pos, state, Block.UPDATE_CLIENTS);
        }
    }

    private static void markNaturalGrave(WorldGenLevel level, BlockPos pos)
    {
        // Only a grave block entity is flagged; any other block entity or none is left alone.
        if (level.getBlockEntity(pos) instanceof GraveBlockEntity grave)
        {
            grave.markNaturallyGeneratedFromWorldgen();
        }
    }

    /**
     * Maps a facing to the grave's DEPTH value: NORTH and WEST give 0, SOUTH and EAST give 2, and
     * anything else gives 1; plots here face SOUTH, so they get 2.
     */
    private static int depthToward(Direction direction)
    {
        return switch (direction)
        {
            case NORTH, WEST -> 0;
            case SOUTH, EAST -> 2;
            default -> 1;
        };
    }

    private static BlockPos surfaceAir(WorldGenLevel level, int x, int z)
    {
        // MOTION_BLOCKING_NO_LEAVES ignores leaves, so the result is the first air cell above the
        // ground even under tree canopies.
        int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
        return new BlockPos(x, y, z);
    }
}
