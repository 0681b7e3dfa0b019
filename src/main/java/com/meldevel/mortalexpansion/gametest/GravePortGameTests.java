/*
 * Game tests that drive grave porting from start to finish. Three helpers set up the world: a
 * named, naturally generated grave on a cleared stone pad, a golem base frame holding a chosen
 * amount of flesh, and a spiritwell next to the mock player. Each port test then calls
 * GravePorting's eligible, destinations, open and choose, and checks the blocks and the player's
 * personal Haunt value afterwards. choose needs the token that open returns, so open must always
 * run first. The last test checks that void damage still reaches spectral mobs and a player in
 * full ghost garb.
 */
package com.meldevel.mortalexpansion.gametest;

import com.meldevel.mortalexpansion.blockentity.GraveBlockEntity;
import com.meldevel.mortalexpansion.blockentity.MortalGolemBaseBlockEntity;
import com.meldevel.mortalexpansion.haunt.PlayerHauntManager;
import com.meldevel.mortalexpansion.registry.ModBlocks;
import com.meldevel.mortalexpansion.registry.ModEntities;
import com.meldevel.mortalexpansion.registry.ModItems;
import com.meldevel.mortalexpansion.spiritwell.GravePorting;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityTravelToDimensionEvent;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

@GameTestHolder("mortal_expansion")
@PrefixGameTestTemplate(false)
public final class GravePortGameTests {
    /**
     * Builds a 7 by 7 stone floor one block below pos (offsets -3..3) and clears a 7x4x7 block of
     * air above it (y 0..3). It then places the grave and casts its block entity. The cast assumes
     * that placing GRAVE creates a GraveBlockEntity at pos.
     */
    private static GraveBlockEntity grave(ServerLevel level, BlockPos pos, ServerPlayer player) {
        for (BlockPos at : BlockPos.betweenClosed(pos.offset(-3, -1, -3), pos.offset(3, -1, 3)))
            level.setBlock(at, Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        for (BlockPos at : BlockPos.betweenClosed(pos.offset(-3, 0, -3), pos.offset(3, 3, 3)))
            level.setBlock(at, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        level.setBlock(pos, ModBlocks.GRAVE.get().defaultBlockState(), Block.UPDATE_ALL);
        GraveBlockEntity grave = (GraveBlockEntity) level.getBlockEntity(pos);
        // Naming begins for this player before the inscription is set to the player's own profile
        // name. The eligibility checks later accept that player and reject any other.
        grave.beginNaming(player);
        grave.trySetInscription(player, player.getGameProfile().getName());
        grave.setNaturallyGenerated(true);
        // onLoad is called by hand once the flags are set. The tests expect the grave to appear in
        // GravePorting.destinations after this call.
        grave.onLoad();
        return grave;
    }

    /**
     * Places a golem base and adds the given flesh. The assertions treat 64 as enough to port and
     * 63 as one short.
     */
    private static MortalGolemBaseBlockEntity frame(ServerLevel level, BlockPos pos, int flesh) {
        level.setBlock(pos, ModBlocks.MORTAL_GOLEM_BASE.get().defaultBlockState(), Block.UPDATE_ALL);
        MortalGolemBaseBlockEntity base = (MortalGolemBaseBlockEntity) level.getBlockEntity(pos);
        base.addFlesh(flesh);
        return base;
    }

    /**
     * The spiritwell sits at relative (5,2,5). The player is placed two blocks along +z from its
     * centre, the spot that open is called from.
     */
    private static BlockPos well(GameTestHelper h, ServerPlayer player) {
        BlockPos well = h.absolutePos(new BlockPos(5, 2, 5));
        h.getLevel().setBlock(well, ModBlocks.SPIRITWELL.get().defaultBlockState(), Block.UPDATE_ALL);
        player.setPos(well.getCenter().add(0.0D, 0.0D, 2.0D));
        return well;
    }

    @GameTest(template = "deferred_items_test")
    public static void eligibility_requires_owner_naturalization_64_flesh_and_three_block_radius(GameTestHelper h) {
        var p = h.makeMockServerPlayerInLevel();
        var q = h.makeMockServerPlayerInLevel();
        BlockPos pos = h.absolutePos(new BlockPos(16, 2, 5));
        GraveBlockEntity grave = grave(h.getLevel(), pos, p);
        // The frame sits three blocks east on the same layer with 63 flesh, one less than the next
        // assertion needs.
        MortalGolemBaseBlockEntity base = frame(h.getLevel(), pos.offset(3, 0, 0), 63);
        h.assertFalse(GravePorting.eligible(p, h.getLevel(), pos), "63 flesh cannot enable a port");
        // 63 + 1 = 64 completes the frame at a distance of exactly 3, so the owner becomes
        // eligible.
        base.addFlesh(1);
        h.assertTrue(GravePorting.eligible(p, h.getLevel(), pos), "Full frame at exactly three blocks enables the named owner");
        h.assertFalse(GravePorting.eligible(q, h.getLevel(), pos), "Other players cannot use this Grave");
        grave.setNaturallyGenerated(false);
        h.assertFalse(GravePorting.eligible(p, h.getLevel(), pos), "Placed non-natural Grave cannot port");
        grave.setNaturallyGenerated(true);
        h.getLevel().removeBlock(base.getBlockPos(), false);
        // The new frame is at (3,1,0), still 3 east but one block up. The test expects this to
        // fail, so the radius also counts vertical distance.
        frame(h.getLevel(), pos.offset(3, 1, 0), 64);
        h.assertFalse(GravePorting.eligible(p, h.getLevel(), pos), "Three-block radius includes vertical distance");
        // Marks the grave entity removed without breaking its block. pos is then expected to be
        // missing from the destination list.
        grave.setRemoved();
        h.assertFalse(GravePorting.destinations(p).stream().anyMatch(d -> d.pos().equals(pos)), "Unloaded/removed Graves leave the live destination index");
        p.discard();
        q.discard();
        h.succeed();
    }

    @GameTest(template = "deferred_items_test")
    public static void port_consumes_frame_once_adds_one_point_and_revalidates_missing_resources(GameTestHelper h) {
        var p = h.makeMockServerPlayerInLevel();
        BlockPos well = well(h, p);
        BlockPos pos = h.absolutePos(new BlockPos(16, 2, 5));
        grave(h.getLevel(), pos, p);
        MortalGolemBaseBlockEntity base = frame(h.getLevel(), pos.offset(3, 0, 0), 64);
        // Haunt starts at 15, so the charge of exactly one point shows up as 16.
        PlayerHauntManager.setValue(p, 15);
        String token = GravePorting.open(p, well);
        // Finds the grave's index in the destination list. The loop assumes the grave is listed;
        // if it is not, list.get runs past the end and throws.
        var list = GravePorting.destinations(p); int index = 0; while (!list.get(index).pos().equals(pos)) index++;
        h.assertTrue(GravePorting.choose(p, token, index), "Valid menu selection ports the player");
        h.assertTrue(PlayerHauntManager.getValue(p) == 16
                && h.getLevel().getBlockState(base.getBlockPos()).isAir()
                && h.getLevel().getBlockState(pos).is(ModBlocks.GRAVE.get()),
                "Only frame is consumed and exactly one personal point is added");
        h.assertFalse(GravePorting.choose(p, token, index), "Selection token cannot be replayed");

        // A successful port moves the player to the grave, so the player is put back beside the
        // well before the next open.
        p.setPos(well.getCenter().add(0.0D, 0.0D, 2.0D));
        base = frame(h.getLevel(), pos.offset(3, 0, 0), 64);
        token = GravePorting.open(p, well);
        // The frame is removed after open but before choose. choose must therefore recheck the
        // frame at selection time instead of relying on the open menu.
        h.getLevel().removeBlock(base.getBlockPos(), false);
        h.assertFalse(GravePorting.choose(p, token, index), "Broken frame invalidates an already-open menu");
        h.assertTrue(PlayerHauntManager.getValue(p) == 16, "Rejected port spends no Haunt");

        base = frame(h.getLevel(), pos.offset(3, 0, 0), 64);
        // Fills a 5x5x5 box around the grave with stone (offsets -2..2 across, 0..4 up), leaving
        // only the grave itself. The frame at offset 3 lies outside the box and stays intact.
        for (BlockPos at : BlockPos.betweenClosed(pos.offset(-2, 0, -2), pos.offset(2, 4, 2))) if (!at.equals(pos))
            h.getLevel().setBlock(at, Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        token = GravePorting.open(p, well);
        h.assertFalse(GravePorting.choose(p, token, index), "Blocked landing rejects the selected port");
        h.assertTrue(!base.isRemoved() && base.flesh() == 64 && PlayerHauntManager.getValue(p) == 16, "Blocked arrival preserves flesh and Haunt");
        // Restores air in the same box so the test area is left clear.
        for (BlockPos at : BlockPos.betweenClosed(pos.offset(-2, 0, -2), pos.offset(2, 4, 2))) if (!at.equals(pos))
            h.getLevel().setBlock(at, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        p.discard();
        h.succeed();
    }

    @GameTest(template = "deferred_items_test")
    public static void loaded_other_dimensions_are_listed_and_cancelled_travel_preserves_frame(GameTestHelper h) {
        var p = h.makeMockServerPlayerInLevel();
        BlockPos well = well(h, p);
        var other = p.server.getLevel(Level.NETHER);
        BlockPos pos = new BlockPos(0, 90, 0);
        // Loads the chunk at this fixed Nether position so that the grave and frame can be placed
        // in it.
        other.getChunk(pos);
        grave(other, pos, p);
        MortalGolemBaseBlockEntity base = frame(other, pos.offset(3, 0, 0), 64);
        var choices = GravePorting.destinations(p);
        int index = -1;
        // A match needs both the dimension id string and the position. If several entries match,
        // the last one wins.
        for (int i = 0; i < choices.size(); i++) if (choices.get(i).dimension().equals(other.dimension().location().toString())
                && choices.get(i).pos().equals(pos)) index = i;
        h.assertTrue(index >= 0, "Loaded eligible Graves in another dimension are listed");
        // Cancels dimension travel only for this player, so other entities are unaffected.
        Consumer<EntityTravelToDimensionEvent> cancel =
                e -> { if (e.getEntity() == p) e.setCanceled(true); };
        NeoForge.EVENT_BUS.addListener(cancel);
        int before = PlayerHauntManager.getValue(p);
        // The finally block unregisters the listener even when the assertion throws. This keeps
        // the cancellation from leaking into the successful attempt below.
        try {
            String token = GravePorting.open(p, well);
            h.assertFalse(GravePorting.choose(p, token, index), "Canceled cross-dimension travel is rejected");
        } finally {
            NeoForge.EVENT_BUS.unregister(cancel);
        }
        h.assertTrue(!base.isRemoved() && PlayerHauntManager.getValue(p) == before, "Canceled travel preserves all resources");
        // Second attempt with no listener, so travel proceeds. The player must end up in the
        // Nether level.
        String token = GravePorting.open(p, well);
        h.assertTrue(GravePorting.choose(p, token, index) && p.serverLevel() == other,
                "Cross-dimension teleport reaches the chosen Grave");
        h.assertTrue(other.getBlockState(base.getBlockPos()).isAir()
                && PlayerHauntManager.getValue(p) == before + 1,
                "Cross-dimension success consumes one frame and charges one point");
        // The Nether is outside the test structure and is not reset with it. The grave block is
        // removed here and its position is passed to GravePorting.unloaded.
        other.removeBlock(pos, false);
        GravePorting.unloaded(other, pos);
        p.discard();
        h.succeed();
    }

    @GameTest(template = "deferred_items_test")
    public static void void_damage_bypasses_spectral_immunity(GameTestHelper h) {
        // Four spectral mob types. The cast assumes each one creates a PathfinderMob.
        for (EntityType<?> type : List.of(ModEntities.GHOST.get(), ModEntities.SPIRIT.get(), ModEntities.HAINT.get(), ModEntities.PHARAOHL.get())) {
            PathfinderMob mob = (PathfinderMob) type.create(h.getLevel());
            float before = mob.getHealth();
            // Void damage of 4 must remove exactly 4 health from each mob, with no reduction.
            mob.hurt(mob.damageSources().fellOutOfWorld(), 4.0F);
            h.assertTrue(mob.getHealth() == before - 4.0F, "Intangible creatures receive ordinary void damage");
            mob.discard();
        }
        var p = h.makeMockServerPlayerInLevel();
        // Survival mode, so the player takes damage the way an ordinary player does.
        p.setGameMode(GameType.SURVIVAL);
        p.setItemSlot(EquipmentSlot.HEAD, new ItemStack(ModItems.GHOST_GARB_HELMET.get()));
        p.setItemSlot(EquipmentSlot.CHEST, new ItemStack(ModItems.GHOST_GARB_CHESTPLATE.get()));
        p.setItemSlot(EquipmentSlot.LEGS, new ItemStack(ModItems.GHOST_GARB_LEGGINGS.get()));
        p.setItemSlot(EquipmentSlot.FEET, new ItemStack(ModItems.GHOST_GARB_BOOTS.get()));
        // With all four ghost garb pieces worn, void damage of 4 must still remove exactly 4
        // health.
        float before = p.getHealth();
        p.hurt(p.damageSources().fellOutOfWorld(), 4.0F);
        h.assertTrue(p.getHealth() == before - 4.0F, "Full garb cannot prevent void damage");
        p.discard();
        h.succeed();
    }
}
