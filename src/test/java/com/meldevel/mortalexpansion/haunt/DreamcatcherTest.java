/*
 * Checks how dreamcatchers protect their owner. The owner hangs a purified catcher on a stone wall
 * by clicking the wall's north face; this gives 100% protection. A haunt effect that fires is
 * caught: it has no effect and sends only the "caught" message, yet uses up the pool's cooldown.
 * The owner's sleep events then have only the NOT_SAFE problem removed. Removing the purified
 * catcher leaves a plain one at 50%, checked by counting results over 200 rolls, and taking away
 * the plain catcher's wall breaks it and ends all protection.
 */
package com.meldevel.mortalexpansion.haunt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meldevel.mortalexpansion.TestGame;
import com.meldevel.mortalexpansion.blockentity.DreamcatcherBlockEntity;
import com.meldevel.mortalexpansion.haunt.effects.HauntEffectKind;
import com.meldevel.mortalexpansion.haunt.effects.HauntEventController;
import com.meldevel.mortalexpansion.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.CanPlayerSleepEvent;

import org.junit.jupiter.api.Test;

class DreamcatcherTest {
    @Test
    void aPlacedDreamcatcherCatchesItsOwnersHauntEventsAndLetsThemSleep() {
        MinecraftServer server = TestGame.server();
        ServerLevel level = server.overworld();
        ServerPlayer owner = TestGame.player(server, "Sleeper");
        ServerPlayer other = TestGame.player(server, "Other");
        PlayerHauntManager.setTier(owner, HauntTier.DEAD_RISING);
        BlockPos wall = new BlockPos(2, 64, 5);
        // Flag 3 is the usual neighbour update plus client sync.
        level.setBlock(wall, Blocks.STONE.defaultBlockState(), 3);
        BlockPos at = hang(owner, new ItemStack(ModItems.PURIFIED_DREAMCATCHER.get()), wall);
        // The catcher records the player who hung it as its owner.
        assertEquals(owner.getUUID(), ((DreamcatcherBlockEntity) level.getBlockEntity(at)).owner());
        assertEquals(100, Dreamcatchers.protectionPercent(owner));

        // A caught event does nothing and shows only the "caught" line instead of its hint, but spends the pool's cooldown.
        assertTrue(HauntEventController.tryEffect(owner, HauntEffectKind.GOOD_POTION));
        // Neither speed nor haste was applied, so the good potion effect really did not happen.
        assertFalse(owner.hasEffect(MobEffects.MOVEMENT_SPEED) || owner.hasEffect(MobEffects.DIG_SPEED));
        assertEquals("message.mortal_expansion.dreamcatcher.caught", ((TranslatableContents) owner.getReceivedMessages().getLast().getContents()).getKey());
        // ready is false, so the caught event still used up the cooldown.
        assertFalse(HauntEventController.ready(owner, false));

        // Runs every sleeping problem: the owner's NOT_SAFE becomes null and all other problems
        // pass through unchanged.
        for (Player.BedSleepingProblem problem : Player.BedSleepingProblem.values()) {
            CanPlayerSleepEvent sleep = NeoForge.EVENT_BUS.post(new CanPlayerSleepEvent(owner, wall, problem));
            assertEquals(problem == Player.BedSleepingProblem.NOT_SAFE ? null : problem, sleep.getProblem());
        }
        // Another player near the same wall is still told it is not safe to sleep.
        assertTrue(NeoForge.EVENT_BUS.post(new CanPlayerSleepEvent(other, wall, Player.BedSleepingProblem.NOT_SAFE)).getProblem() != null);

        // A plain catcher gives one 50% coin flip; taking its wall away breaks it and ends the protection.
        BlockPos plainWall = wall.east(2);
        level.setBlock(plainWall, Blocks.STONE.defaultBlockState(), 3);
        BlockPos plain = hang(owner, new ItemStack(ModItems.DREAMCATCHER.get()), plainWall);
        // Removing the purified catcher leaves only the plain one, so protection falls to 50%.
        level.removeBlock(at, false);
        assertEquals(50, Dreamcatchers.protectionPercent(owner));
        int caught = 0;
        // && stops early, so feedback is consumed and counted only on a roll that prevents the
        // event.
        for (int i = 0; i < 200; i++) if (Dreamcatchers.prevent(owner) && Dreamcatchers.consumeFeedback(owner)) caught++;
        // The 60 to 140 range out of 200 leaves plenty of room around the expected 100, so normal
        // 50% rolls pass.
        assertTrue(caught > 60 && caught < 140, "caught " + caught);
        level.removeBlock(plainWall, false);
        // With its wall gone the plain catcher cannot stay, so its block is now air.
        assertTrue(level.getBlockState(plain).isAir());
        assertFalse(Dreamcatchers.active(owner));
    }

    // The player clicks the north face of the wall with the catcher, as the game hands the click to the item.
    private static BlockPos hang(ServerPlayer player, ItemStack catcher, BlockPos wall) {
        player.moveTo(wall.getX() + 0.5, wall.getY(), wall.getZ() - 3.5, 0, 0);
        player.setItemInHand(InteractionHand.MAIN_HAND, catcher);
        catcher.useOn(new UseOnContext(player, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.atCenterOf(wall), Direction.NORTH, wall, false)));
        return wall.north();
    }
}
