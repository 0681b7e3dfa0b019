/*
 * Game tests for upward phasing by players wearing a full spectral armour set, inside a small
 * stone room. A helper builds a 15x15 room with a stone floor at y=1 and a stone ceiling at y=4,
 * and another places a gravity-free survival player at its centre. The tests then call move
 * directly and check the final Y. A complete set must pass upward through the ordinary ceiling but
 * still stand on the floor, and it must be stopped by spectral-solid blocks and salt-marked
 * columns.
 */
package com.meldevel.mortalexpansion.gametest;

import com.meldevel.mortalexpansion.entity.mob.HolySaltBarrierTracker;
import com.meldevel.mortalexpansion.registry.ModBlocks;
import com.meldevel.mortalexpansion.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

@GameTestHolder("mortal_expansion")
@PrefixGameTestTemplate(false)
public final class PlayerUpwardPhasingGameTests {
    private static void room(GameTestHelper h) {
        // Layer y=1 is the floor. Layers 2–11 are air except y=4, which gives a stone ceiling two
        // blocks above the player's feet.
        for (int x = 0; x < 15; x++) for (int z = 0; z < 15; z++) {
            h.setBlock(new BlockPos(x, 1, z), Blocks.STONE);
            for (int y = 2; y < 12; y++) h.setBlock(new BlockPos(x, y, z), y == 4 ? Blocks.STONE : Blocks.AIR);
        }
    }

    /**
     * Expects exactly four pieces, ordered head, chest, legs, feet.
     */
    private static void equip(ServerPlayer p, Item... pieces) {
        var slots = new EquipmentSlot[]{EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};
        for (int i = 0; i < 4; i++) p.setItemSlot(slots[i], new ItemStack(pieces[i]));
    }

    private static ServerPlayer player(GameTestHelper h) {
    ServerPlayer p = h.makeMockServerPlayerInLevel();
        // No gravity means Y changes only through the test's own move calls.
        p.setGameMode(GameType.SURVIVAL); p.setNoGravity(true);
        var pos = h.absolutePos(new BlockPos(7, 2, 7));
        // Feet go at the block centre of relative (7,2,7), resting on the floor top.
        p.setPos(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
        return p;
    }

    @GameTest(template = "deferred_items_test")
    public static void all_garb_players_phase_upward_and_keep_downward_floor_collision(GameTestHelper h) {
        room(h);
        Item[][] sets = {
                {ModItems.GHOST_GARB_HELMET.get(), ModItems.GHOST_GARB_CHESTPLATE.get(), ModItems.GHOST_GARB_LEGGINGS.get(), ModItems.GHOST_GARB_BOOTS.get()},
                {ModItems.HAINT_GARB_HELMET.get(), ModItems.HAINT_GARB_CHESTPLATE.get(), ModItems.HAINT_GARB_LEGGINGS.get(), ModItems.HAINT_GARB_BOOTS.get()},
                {ModItems.SPECTRALITE_HAINT_HELMET.get(), ModItems.SPECTRALITE_HAINT_CHESTPLATE.get(), ModItems.SPECTRALITE_HAINT_LEGGINGS.get(), ModItems.SPECTRALITE_HAINT_BOOTS.get()}
        };
        for (var set : sets) {
            var p = player(h); equip(p, set); var start = p.position();
            // A rise of 2 would put the player's head into the y=4 ceiling unless phasing applies.
            p.move(MoverType.SELF, new Vec3(0, 2, 0));
            h.assertTrue(Math.abs(p.getY() - start.y - 2) < 0.001, "Every full spectral set phases through ordinary ceilings");
            // Resets to the start first, because downward collision must stop the -5 move at the
            // floor it already stands on.
            p.setPos(start); p.move(MoverType.SELF, new Vec3(0, -5, 0));
            h.assertTrue(Math.abs(p.getY() - start.y) < 0.001, "Downward movement keeps floors");
            p.setItemSlot(EquipmentSlot.HEAD, ItemStack.EMPTY); p.setPos(start);
            p.move(MoverType.SELF, new Vec3(0, 2, 0));
            // Without the helmet, the ceiling caps the rise well below one block.
            h.assertTrue(p.getY() < start.y + 1.0, "Incomplete gear restores ceiling collision");
            p.discard();
        }
        h.succeed();
    }

    @GameTest(template = "deferred_items_test")
    public static void player_upward_sweeps_cannot_cross_spectral_solids_or_salt(GameTestHelper h) {
        room(h); var p = player(h);
        equip(p, ModItems.GHOST_GARB_HELMET.get(), ModItems.GHOST_GARB_CHESTPLATE.get(), ModItems.GHOST_GARB_LEGGINGS.get(), ModItems.GHOST_GARB_BOOTS.get());
        var start = p.position();
        // The gravestone is at y=6, above the ordinary ceiling the garb phases through.
        h.setBlock(new BlockPos(7, 6, 7), ModBlocks.GRAVESTONE.get());
        // A single move of 8 would end above the gravestone, so the result checks that the whole
        // sweep collides, not just the end position.
        p.move(MoverType.SELF, new Vec3(0, 8, 0));
        h.assertTrue(p.getY() < start.y + 3.0, "Fast rise cannot tunnel through spectral-solid blocks");
        h.setBlock(new BlockPos(7, 6, 7), Blocks.AIR); p.setPos(start);
        var salt = h.absolutePos(new BlockPos(7, 1, 7));
        // Marks the floor block under the player as a salt barrier, so its column lies on the path
        // of the rise.
        HolySaltBarrierTracker.markPresent(h.getLevel(), salt);
        try {
            p.move(MoverType.SELF, new Vec3(0, 2, 0));
            h.assertTrue(p.getY() == start.y, "Salt columns block player rise");
        } finally { HolySaltBarrierTracker.invalidate(h.getLevel(), salt); p.discard(); }
        h.succeed();
    }
}
