/*
 * Game tests for weathering that turns ordinary Stone in the Graveyard biome into Gravestone. They
 * call convert on single positions and sample on a whole loaded chunk. Conversion must keep the
 * position's Haunt, hundredths included, and must not spend any of it. Other biomes, other
 * stone-like blocks and unloaded positions must be left unchanged, and one sample pass may convert
 * no more than four blocks.
 */
package com.meldevel.mortalexpansion.gametest;

import com.meldevel.mortalexpansion.haunt.GraveyardStoneWeathering;
import com.meldevel.mortalexpansion.haunt.HauntManager;
import com.meldevel.mortalexpansion.registry.ModBlocks;
import com.meldevel.mortalexpansion.worldgen.ModBiomes;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

@GameTestHolder("mortal_expansion")
@PrefixGameTestTemplate(false)
public final class GraveyardStoneGameTests {
    @GameTest(template = "deferred_items_test")
    public static void graveyard_stone_changes_without_haunt_payment_or_cemetery_requirement(GameTestHelper h) {
        h.setBiome(ModBiomes.GRAVEYARD);
        BlockPos pos = h.absolutePos(new BlockPos(7, 2, 7));
        h.getLevel().setBlock(pos, Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        // 20 points plus 7 hundredths gives 2007 hundredths, which the later assertion expects to
        // survive conversion unchanged.
        HauntManager.setValue(h.getLevel(), pos, 20);
        HauntManager.addHundredths(h.getLevel(), pos, 7L);
        h.assertTrue(GraveyardStoneWeathering.convert(h.getLevel(), pos),
                "Ordinary Graveyard biome terrain converts without looking up cemetery structures");
        h.assertTrue(h.getLevel().getBlockState(pos).is(ModBlocks.GRAVESTONE.get())
                && HauntManager.getHundredths(h.getLevel(), pos) == 2007,
                "Conversion preserves all Haunt points and fractions");
        // A second convert on the Gravestone now at pos must return false.
        h.assertFalse(GraveyardStoneWeathering.convert(h.getLevel(), pos), "Result does not repeatedly transform");
        h.succeed();
    }

    @GameTest(template = "deferred_items_test")
    public static void other_biomes_materials_and_unloaded_chunks_are_untouched(GameTestHelper h) {
        BlockPos pos = h.absolutePos(new BlockPos(7, 2, 7));
        h.setBiome(Biomes.PLAINS);
        h.getLevel().setBlock(pos, Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        h.assertFalse(GraveyardStoneWeathering.convert(h.getLevel(), pos), "Stone outside Graveyard does not convert");
        h.setBiome(ModBiomes.GRAVEYARD);
        for (var block : new Block[] {
                Blocks.COBBLESTONE, Blocks.SMOOTH_STONE, Blocks.DEEPSLATE, ModBlocks.PURIFIED_GRAVESTONE.get()}) {
            h.getLevel().setBlock(pos, block.defaultBlockState(), Block.UPDATE_ALL);
            h.assertFalse(GraveyardStoneWeathering.convert(h.getLevel(), pos), "Only ordinary Stone is eligible");
        }
        // 25,000,000 blocks out on x and z, far from any loaded chunk. The next assertion confirms
        // the chunk is unloaded before convert is called.
        BlockPos distant = new BlockPos(25_000_000, 2, 25_000_000);
        h.assertFalse(h.getLevel().hasChunkAt(distant), "Test target starts unloaded");
        // Both checks must be false: convert refuses, and the chunk is still not loaded after the
        // call.
        h.assertFalse(GraveyardStoneWeathering.convert(h.getLevel(), distant) || h.getLevel().hasChunkAt(distant),
                "Weathering does not load remote terrain");
        h.succeed();
    }

    @GameTest(template = "deferred_items_test")
    public static void daily_sampling_is_bounded_and_does_not_spend_haunt(GameTestHelper h) {
        h.setBiome(ModBiomes.GRAVEYARD);
        // Lays a 15x15 stone floor at relative y 2 and clears y 3..19 to air, so the top surface
        // in the sampled chunk is Stone.
        for (int x = 0; x < 15; x++) {
            for (int z = 0; z < 15; z++) {
                h.setBlock(new BlockPos(x, 2, z), Blocks.STONE);
                for (int y = 3; y < 20; y++)
                    h.setBlock(new BlockPos(x, y, z), Blocks.AIR);
            }
        }
        BlockPos pos = h.absolutePos(new BlockPos(7, 2, 7));
        LevelChunk chunk = h.getLevel().getChunkAt(pos);
        HauntManager.setValue(h.getLevel(), pos, 0);
        int total = 0;
        // 16 passes of at most 4 conversions each, so at most 64 in total. The test only requires
        // at least one conversion.
        for (int i = 0; i < 16; i++) {
            int converted = GraveyardStoneWeathering.sample(h.getLevel(), chunk);
            h.assertTrue(converted <= 4, "One daily chunk pass converts at most four blocks");
            total += converted;
        }
        // The failure message reports the surface height, the target and the biome to help explain
        // a run with no conversions.
        h.assertTrue(total > 0, "Loaded Graveyard surface samples can weather actual Stone: top "
                + chunk.getHeight(Heightmap.Types.WORLD_SURFACE, pos.getX() & 15, pos.getZ() & 15)
                + " target " + pos + " biome " + h.getLevel().getBiome(pos));
        // Haunt starts at 0 and must stay at 0 hundredths, so weathering neither needs Haunt nor
        // takes any.
        h.assertTrue(HauntManager.getHundredths(h.getLevel(), pos) == 0, "Even Void Haunt can weather and pays nothing");
        h.succeed();
    }
}
