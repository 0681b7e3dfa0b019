/*
 * Game tests that post NeoForge left-click events against a 3x3x3 dirt cube, break its centre
 * through the player's game mode, and then check which blocks are gone and how much durability the
 * shovel lost. faceCase runs twelve cases in sequence, each scheduling the next from its delayed
 * check. Cases 0–5 use the bloodstone shovel and cases 6–11 use the spectralite shovel, cycling
 * through every Direction. The second test posts START then ABORT before breaking, and expects
 * that only the centre is removed.
 */
package com.meldevel.mortalexpansion.gametest;

import com.meldevel.mortalexpansion.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/** Drives shovel face selection through the same left-click events that digging posts. */
@GameTestHolder("mortal_expansion")
@PrefixGameTestTemplate(false)
public final class ShovelFaceGameTests {

    /**
     * Fills a 3x3x3 dirt cube centred on c, so any single plane through the centre holds 9 blocks.
     */
    private static void cube(GameTestHelper h, BlockPos c) {
        for (BlockPos p : BlockPos.betweenClosed(c.offset(-1, -1, -1), c.offset(1, 1, 1))) {
            h.getLevel().setBlock(p, Blocks.DIRT.defaultBlockState(), Block.UPDATE_ALL);
        }
    }

    /**
     * One case per call, with n in 0..11. Each call refills all 27 positions first, so blocks
     * removed by the previous case come back. For example, n=7 picks Direction.values()[1], which
     * is UP, and the spectralite shovel, so only the y==0 layer may end up as air.
     */
    private static void faceCase(GameTestHelper h, int n) {
        BlockPos c = h.absolutePos(new BlockPos(7, 4, 7));
        cube(h, c);
        Direction face = Direction.values()[n % 6];

        // Floating mock keeps the test independent of where the invisible player lands.
        ServerPlayer p = h.makeMockServerPlayerInLevel();
        p.setGameMode(GameType.SURVIVAL);
        p.setNoGravity(true);
        // Only the selected face can affect the mined plane.
        p.setPos(c.getX() + 0.5, c.getY(), c.getZ() - 3);
        p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(n < 6
                ? ModItems.BLOODSTONE_SHOVEL.get()
                : ModItems.SPECTRALITE_SHOVEL.get()));

        NeoForge.EVENT_BUS.post(new PlayerInteractEvent.LeftClickBlock(
                p, c, face, PlayerInteractEvent.LeftClickBlock.Action.START));
        // The look direction changes before the break; it must not matter.
        p.setYRot(45.0F);
        p.setXRot(30.0F);
        // STOP always reports SOUTH, so a result that follows the START face proves the START face
        // is the one that was kept.
        NeoForge.EVENT_BUS.post(new PlayerInteractEvent.LeftClickBlock(
                p, c, Direction.SOUTH, PlayerInteractEvent.LeftClickBlock.Action.STOP));

        // The centre must break through the normal survival path; the area removal is checked
        // afterwards.
        h.assertTrue(p.gameMode.destroyBlock(c), "Native centre harvest succeeds");
        // Checks run two ticks later, so any removal that follows the centre break within that
        // window is counted.
        h.runAfterDelay(2L, () -> {
            for (int x = -1; x <= 1; x++) {
                for (int y = -1; y <= 1; y++) {
                    for (int z = -1; z <= 1; z++) {
                        // plane is true for the 9 offsets that share the centre's coordinate on
                        // the face's axis, including the centre itself.
                        boolean plane = switch (face.getAxis()) {
                            case X -> x == 0;
                            case Y -> y == 0;
                            case Z -> z == 0;
                        };
                        h.assertTrue(h.getLevel().getBlockState(c.offset(x, y, z)).isAir() == plane,
                                "Only the plane perpendicular to the selected face is removed");
                    }
                }
            }
            // The shovel is new in each case, so 9 damage is one point per block in the plane.
            h.assertTrue(p.getMainHandItem().getDamageValue() == 9,
                    "Face targeting keeps per-block durability");
            p.discard();
            // Twelve chained cases at two ticks each fit well inside the 100-tick timeout.
            if (n < 11) faceCase(h, n + 1);
            else h.succeed();
        });
    }

    @GameTest(template = "deferred_items_test", timeoutTicks = 100)
    public static void both_shovels_follow_all_six_target_faces_independent_of_facing(GameTestHelper h) {
        faceCase(h, 0);
    }

    @GameTest(template = "deferred_items_test", timeoutTicks = 40)
    public static void aborted_face_is_not_reused_for_a_later_break(GameTestHelper h) {
        BlockPos c = h.absolutePos(new BlockPos(7, 4, 7));
        cube(h, c);
        ServerPlayer p = h.makeMockServerPlayerInLevel();
        p.setGameMode(GameType.SURVIVAL);
        p.setNoGravity(true);
        p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.BLOODSTONE_SHOVEL.get()));
        // The manual top selection would expand if aborted state were reused.
        p.setPos(c.getX() + 0.5, c.getY() + 4, c.getZ() + 0.5);
        NeoForge.EVENT_BUS.post(new PlayerInteractEvent.LeftClickBlock(
                p, c, Direction.WEST, PlayerInteractEvent.LeftClickBlock.Action.START));
        NeoForge.EVENT_BUS.post(new PlayerInteractEvent.LeftClickBlock(
                p, c, Direction.WEST, PlayerInteractEvent.LeftClickBlock.Action.ABORT));
        p.setXRot(-90.0F); // Would be UP for a later destructive break.
        // After the abort, this break must behave as a single-block break: the block above stays
        // dirt and damage is exactly 1.
        p.gameMode.destroyBlock(c);
        h.runAfterDelay(2L, () -> {
            h.assertTrue(h.getLevel().getBlockState(c.above()).is(Blocks.DIRT)
                            && p.getMainHandItem().getDamageValue() == 1,
                    "Aborted or unknown face cannot schedule area mining");
            p.discard();
            h.succeed();
        });
    }
}
