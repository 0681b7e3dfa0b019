/*
 * Game tests that drive the WISP_O_LANTERN block in a real test level through public static entry
 * points: pumpkin conversion via WispLanternConversion with Haunt values set through HauntManager,
 * the block's light and loot, and the spawn timer and Ghost spawning via
 * WispLanternBlockEntity.serverTick and trySpawn. Each test changes level state shared with other
 * tests, such as day time and the mob-spawning game rule. Every such change is undone in a finally
 * block before helper.succeed() runs. Day time 18,000 serves as midnight and 6,000 as noon.
 */
package com.meldevel.mortalexpansion.gametest;

import com.meldevel.mortalexpansion.blockentity.WispLanternBlockEntity;
import com.meldevel.mortalexpansion.entity.mob.GhostEntity;
import com.meldevel.mortalexpansion.haunt.HauntManager;
import com.meldevel.mortalexpansion.haunt.WispLanternConversion;
import com.meldevel.mortalexpansion.registry.ModBlocks;
import com.meldevel.mortalexpansion.registry.ModEntities;
import com.meldevel.mortalexpansion.registry.ModItems;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CarvedPumpkinBlock;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/**
 * With prefixing off, the template name "deferred_items_test" is looked up as written rather than
 * prefixed with this class's name.
 */
@GameTestHolder("mortal_expansion")
@PrefixGameTestTemplate(false)
public final class WispLanternGameTests {
    /**
     * Places the lantern at relative (4, 2, 4) inside the test structure, converting to absolute
     * coordinates first, then casts whatever block entity appears there; the cast relies on the
     * block creating a WispLanternBlockEntity.
     */
    private static WispLanternBlockEntity lantern(GameTestHelper helper) {
        var pos = helper.absolutePos(new BlockPos(4, 2, 4));
        helper.getLevel().setBlock(pos, ModBlocks.WISP_O_LANTERN.get().defaultBlockState(), Block.UPDATE_ALL);
        return (WispLanternBlockEntity)helper.getLevel().getBlockEntity(pos);
    }

    /**
     * Sets Haunt to 20 points plus 7 hundredths and expects 1,907 hundredths after conversion:
     * 2,007 minus one point of 100, with the 7 hundredths kept.
     */
    @GameTest(template = "deferred_items_test") public static void night_conversion_preserves_facing_and_spends_exactly_one_point(GameTestHelper helper) {
        // The original day time is captured before any change so the finally block can restore it
        // for other tests sharing the level.
        var level = helper.getLevel(); var old = level.getDayTime();
        try {
            level.setDayTime(18_000L); var pos = helper.absolutePos(new BlockPos(4, 2, 4));
            var state = Blocks.CARVED_PUMPKIN.defaultBlockState().setValue(CarvedPumpkinBlock.FACING, Direction.EAST);
            level.setBlock(pos, state, Block.UPDATE_ALL); HauntManager.setValue(level, pos, 20); HauntManager.addHundredths(level, pos, 7L);
            helper.assertTrue(WispLanternConversion.convert(level, pos), "Supernatural pumpkin can awaken at night");
            helper.assertTrue(level.getBlockState(pos).is(ModBlocks.WISP_O_LANTERN.get())
                && level.getBlockState(pos).getValue(CarvedPumpkinBlock.FACING) == Direction.EAST
                && HauntManager.getHundredths(level, pos) == 1_907, "Facing and fractions survive exactly one Haunt point reduction");
            // A second call on the already converted block must return false, showing the point is
            // not spent a second time.
            helper.assertFalse(WispLanternConversion.convert(level, pos), "Converted lantern never repeatedly spends Haunt");
            // 19 is one below the value that converted above, so this checks the lower edge of the
            // threshold.
            level.setBlock(pos, state, Block.UPDATE_ALL); HauntManager.setValue(level, pos, 19);
            helper.assertFalse(WispLanternConversion.convert(level, pos), "Natural tier cannot convert");
            HauntManager.setValue(level, pos, 20); level.setDayTime(6_000L);
            helper.assertFalse(WispLanternConversion.convert(level, pos), "Daylight cannot convert");
            // Ten million blocks out lies far from any loaded chunk; the || evaluates convert
            // first, so the assertion fails if conversion succeeds or if the call left that chunk
            // loaded.
            var distant = new BlockPos(10_000_000, 80, 10_000_000); level.setDayTime(18_000L);
            helper.assertFalse(WispLanternConversion.convert(level, distant) || level.hasChunkAt(distant), "Conversion cannot load distant terrain");
        } finally { level.setDayTime(old); } helper.succeed();
    }

    @GameTest(template = "deferred_items_test") public static void lantern_glows_faintly_drops_pumpkin_and_persists_its_slow_timer(GameTestHelper helper) {
        var level = helper.getLevel(); var old = level.getDayTime();
        try {
            var lantern = lantern(helper); var state = lantern.getBlockState();
            // The light level is read from the block state's own emission value, not measured in
            // the world.
            helper.assertTrue(state.getLightEmission() == 4, "Lantern has a faint light level rather than full Jack o Lantern brightness");
            // Passing the block entity lets the block's loot run as if it were broken in place;
            // the check then needs exactly two stacks, totalling one carved pumpkin and one raw
            // ectoplasm.
            List<ItemStack> drops = Block.getDrops(state, level, lantern.getBlockPos(), lantern);
            helper.assertTrue(drops.size() == 2 && drops.stream().filter(s -> s.is(Items.CARVED_PUMPKIN)).mapToInt(ItemStack::getCount).sum() == 1
                && drops.stream().filter(s -> s.is(ModItems.RAW_ECTOPLASM.get())).mapToInt(ItemStack::getCount).sum() == 1, "Breaking drops exactly one regular Carved Pumpkin and one raw Ectoplasm");
            // One daytime tick must leave the delay at its full 24,000 ticks, which is twenty
            // minutes at 20 ticks per second.
            level.setDayTime(6_000L); WispLanternBlockEntity.serverTick(level, lantern.getBlockPos(), state, lantern);
            helper.assertTrue(lantern.spawnDelay() == 24_000, "Daylight pauses the twenty-minute nighttime timer");
            // 100 night ticks take the delay from 24,000 to 23,900, one per tick.
            level.setDayTime(18_000L); for (int i = 0; i < 100; i++) WispLanternBlockEntity.serverTick(level, lantern.getBlockPos(), state, lantern);
            helper.assertTrue(lantern.spawnDelay() == 23_900, "Only loaded nighttime ticks advance spawning");
            // A fresh block entity loaded from the saved tag stands in for a chunk reload; it must
            // resume at 23,900 rather than count time spent unloaded.
            var restored = new WispLanternBlockEntity(lantern.getBlockPos(), state);
            restored.loadAdditional(lantern.saveWithoutMetadata(level.registryAccess()), level.registryAccess());
            helper.assertTrue(restored.spawnDelay() == 23_900, "Unloading/reloading retains progress without offline catch-up");
        } finally { level.setDayTime(old); } helper.succeed();
    }

    @GameTest(template = "deferred_items_test") public static void spawner_waits_for_its_timer_spawns_one_real_ghost_and_obeys_local_cap(GameTestHelper helper) {
        // The mock player stands 8 blocks along x from the lantern's centre and is discarded in
        // the finally block.
        var level = helper.getLevel(); var old = level.getDayTime(); var player = helper.makeMockServerPlayerInLevel(); var lantern = lantern(helper);
        player.setPos(lantern.getBlockPos().getCenter().add(8, 0, 0));
        // The previous mob-spawning rule value is kept so it can be restored after the rule is
        // forced on.
        var oldMobSpawning = level.getGameRules().getBoolean(GameRules.RULE_DOMOBSPAWNING);
        try {
            level.getGameRules().getRule(GameRules.RULE_DOMOBSPAWNING).set(true, level.getServer()); level.setDayTime(18_000L);
            // Ghosts are counted in the lantern's block box grown 16 blocks each way, and any
            // already inside are removed so counts start at zero.
            var nearby = new AABB(lantern.getBlockPos()).inflate(16);
            for (var ghost : level.getEntitiesOfClass(GhostEntity.class, nearby)) ghost.discard();
            // The delay is shortened by a save, edit and load round trip on the "SpawnDelay" key,
            // which must match the key the block entity writes.
            var saved = lantern.saveWithoutMetadata(level.registryAccess()); saved.putInt("SpawnDelay", 2); lantern.loadAdditional(saved, level.registryAccess());
            // With 2 remaining, the first tick spawns nothing; the second spawns exactly one Ghost
            // and resets the timer to 24,000.
            WispLanternBlockEntity.serverTick(level, lantern.getBlockPos(), lantern.getBlockState(), lantern);
            helper.assertTrue(level.getEntitiesOfClass(GhostEntity.class, nearby).isEmpty(), "No spawn before the timer expires");
            WispLanternBlockEntity.serverTick(level, lantern.getBlockPos(), lantern.getBlockState(), lantern);
            helper.assertTrue(level.getEntitiesOfClass(GhostEntity.class, nearby).size() == 1 && lantern.spawnDelay() == 24_000, "Expiry creates one real Ghost and resets the long timer");
            // Three more Ghosts placed 3 blocks above the lantern bring the nearby count to four,
            // so trySpawn must refuse.
            for (int i = 1; i < 4; i++) { var ghost = ModEntities.GHOST.get().create(level); ghost.moveTo(lantern.getBlockPos().getX() + .5, lantern.getBlockPos().getY() + 3, lantern.getBlockPos().getZ() + .5, 0, 0); level.addFreshEntity(ghost); }
            helper.assertFalse(lantern.trySpawn(level), "Four nearby Ghosts prevent accumulation"); level.setDayTime(6_000L);
            helper.assertFalse(lantern.trySpawn(level), "No spawning during daylight");
            // Leftover Ghosts are discarded so they do not affect other tests sharing the level.
            for (var ghost : level.getEntitiesOfClass(GhostEntity.class, nearby)) ghost.discard();
        } finally { level.getGameRules().getRule(GameRules.RULE_DOMOBSPAWNING).set(oldMobSpawning, level.getServer()); level.setDayTime(old); player.discard(); } helper.succeed();
    }
}
