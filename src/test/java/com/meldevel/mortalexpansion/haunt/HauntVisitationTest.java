/*
 * Runs two haunt effects end to end on a test server: a ghost visitation and a veil breach, for
 * one player standing on a stone floor at the ELDRITCH tier. The ghost effect is first checked
 * while no spiritwell exists, which leaves a queued ghost in the level's HauntEventData. A
 * spiritwell is then placed, and the test checks that the queue drains into a real GhostEntity
 * aimed at the player. The breach part then checks its delayed opening, the tags on its temporary
 * ghosts and their removal once they expire.
 */
package com.meldevel.mortalexpansion.haunt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meldevel.mortalexpansion.TestGame;
import com.meldevel.mortalexpansion.entity.mob.GhostEntity;
import com.meldevel.mortalexpansion.haunt.effects.AdditionalHauntEffects;
import com.meldevel.mortalexpansion.haunt.effects.HauntEffectKind;
import com.meldevel.mortalexpansion.haunt.effects.HauntEffects;
import com.meldevel.mortalexpansion.haunt.effects.HauntEventController;
import com.meldevel.mortalexpansion.haunt.effects.HauntEventData;
import com.meldevel.mortalexpansion.haunt.effects.HauntProtection;
import com.meldevel.mortalexpansion.registry.ModBlocks;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

class HauntVisitationTest {
    @Test
    void aGhostWaitsForASpiritwellAndAVeilBreachOpensThenFades() {
        MinecraftServer server = TestGame.server();
        ServerLevel level = server.overworld();
        // Lays a 25 by 25 stone floor at y 63 around the origin, just under the player's feet at y
        // 64.
        for (BlockPos p : BlockPos.betweenClosed(-12, 63, -12, 12, 63, 12)) level.setBlock(p, Blocks.STONE.defaultBlockState(), 2);
        ServerPlayer player = TestGame.player(server, "Haunted");
        player.moveTo(0.5, 64, 0.5, 0, 0);
        PlayerHauntManager.setTier(player, HauntTier.ELDRITCH);
        HauntEventData data = HauntEventData.get(level);
        // A 48-block box around the player is used for every ghost count below, so it covers the
        // spiritwell at (4, 66, 4).
        AABB around = player.getBoundingBox().inflate(48);

        // No spiritwell within 100 blocks: the ghost is queued and the risk pool stays ready until it comes.
        assertTrue(HauntEventController.tryEffect(player, HauntEffectKind.GHOST));
        assertEquals(1, data.pendingGhosts());
        assertTrue(HauntEventController.ready(player, true));
        level.setBlock(new BlockPos(4, 66, 4), ModBlocks.SPIRITWELL.get().defaultBlockState(), 3);
        // Twenty ticks give the event controller time to notice the new spiritwell and release the
        // queued ghost.
        TestGame.tick(20);
        assertEquals(0, data.pendingGhosts());
        List<GhostEntity> ghosts = level.getEntitiesOfClass(GhostEntity.class, around);
        assertEquals(1, ghosts.size());
        assertEquals(player, ghosts.getFirst().getTarget());
        assertFalse(HauntEventController.ready(player, true));
        // Compares the translation key of the last chat message, not its rendered text.
        assertEquals("message.mortal_expansion.haunt.ghost", ((TranslatableContents) player.getReceivedMessages().getLast().getContents()).getKey());
        ghosts.getFirst().discard();

        // The breach opens 100 ticks later with up to three temporary ghosts, removed when their 30 s run out.
        assertTrue(HauntEffects.perform(player, HauntEffectKind.VEIL_BREACH));
        // 120 ticks covers the 100-tick delay before the breach opens, with 20 ticks to spare.
        TestGame.tick(120);
        assertEquals("message.mortal_expansion.haunt.breach_open", ((TranslatableContents) player.getReceivedMessages().getLast().getContents()).getKey());
        // Only ghosts that carry a TEMP_OWNER UUID in their persistent data count as breach
        // ghosts, so a plain ghost would not be counted.
        ghosts = level.getEntitiesOfClass(GhostEntity.class, around, g -> g.getPersistentData().hasUUID(AdditionalHauntEffects.TEMP_OWNER));
        assertTrue(!ghosts.isEmpty() && ghosts.size() <= 3);
        assertTrue(ghosts.stream().allMatch(g -> g.getTarget() == player
                && g.getPersistentData().getLong(AdditionalHauntEffects.EXPIRES) > HauntProtection.now(player)));
        // A direct spawnEncounter call with these arguments is expected to return 0 while the
        // breach ghosts are present.
        assertEquals(0, AdditionalHauntEffects.spawnEncounter(player, 1, 600, true));
        // 600 ticks is 30 seconds at 20 ticks per second, which takes the game clock past every
        // stored EXPIRES value.
        TestGame.tick(600);
        assertTrue(ghosts.stream().allMatch(GhostEntity::isRemoved));
    }
}
