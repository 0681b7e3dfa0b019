/*
 * Follows who may name a grave and what naming does. A placed grave sends its placer a packet that
 * opens the naming screen, and name payloads are fed straight to the server handler as if each
 * player sent them. The first accepted name from the placer fixes the inscription, and a name that
 * matches the player ties the grave to their respawn point. Using a grave that already has a name
 * sends nothing. A grave set into the world without a placer opens the naming screen for whoever
 * uses it.
 */
package com.meldevel.mortalexpansion.grave;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meldevel.mortalexpansion.TestGame;
import com.meldevel.mortalexpansion.blockentity.GraveBlockEntity;
import com.meldevel.mortalexpansion.network.GraveNamePayloads;
import com.meldevel.mortalexpansion.registry.ModAttachments;
import com.meldevel.mortalexpansion.registry.ModBlocks;
import com.meldevel.mortalexpansion.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.junit.jupiter.api.Test;

class GraveNamingTest {
    /**
     * Clicks the top face at the block's centre with an empty main hand through the server game
     * mode, so the block's own use handling runs.
     */
    private static void use(ServerPlayer player, BlockPos pos) {
        player.gameMode.useItemOn(player, player.serverLevel(), ItemStack.EMPTY, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
    }

    @Test
    void placedGraveOpensTheNamingScreenAndItsPlacerInscribesItOnce() {
        MinecraftServer server = TestGame.server();
        ServerLevel level = server.overworld();
        ServerPlayer player = TestGame.player(server, "Mourner");
        ServerPlayer other = TestGame.player(server, "Stranger");
        BlockPos pos = player.blockPosition().east(3);
        BlockItem item = (BlockItem) ModItems.GRAVE.get();
        item.place(new BlockPlaceContext(level, player, InteractionHand.MAIN_HAND, new ItemStack(item),
                new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false)));
        // The last packet recorded must be the open-screen payload, sent to the placer with this
        // exact position.
        assertEquals(new PacketDistributor.Sent(player, new GraveNamePayloads.OpenGraveName(pos)), PacketDistributor.SENT.getLast());
        GraveBlockEntity grave = (GraveBlockEntity) level.getBlockEntity(pos);
        // Only the placer may name it, once; their own name (any case, trimmed) makes it their respawn grave.
        PayloadRegistrar.handle(new GraveNamePayloads.SetGraveName(pos, "Stranger"), other, true);
        // The other player's payload leaves the inscription at its empty default.
        assertEquals("", grave.getInscription());
        PayloadRegistrar.handle(new GraveNamePayloads.SetGraveName(pos, "  mourner  "), player, true);
        // The padded input is trimmed but keeps its case; matching the player name still works
        // because that match ignores case.
        assertEquals("mourner", grave.getInscription());
        assertTrue(grave.isRespawnGraveFor(player.getUUID()));
        // The respawn point is kept as a string of dimension id and x, y, z joined by "|".
        assertEquals("minecraft:overworld|" + pos.getX() + "|" + pos.getY() + "|" + pos.getZ(),
                player.getData(ModAttachments.GRAVE_RESPAWN_POINT));
        PayloadRegistrar.handle(new GraveNamePayloads.SetGraveName(pos, "Again"), player, true);
        // A second name from the same placer is ignored; the first one stays.
        assertEquals("mourner", grave.getInscription());
        // Using a named grave claims nothing; an unnamed one (its namer skipped) is claimed by whoever uses it.
        int sent = PacketDistributor.SENT.size();
        use(player, pos);
        assertEquals(sent, PacketDistributor.SENT.size());
        BlockPos skipped = pos.north(2);
        // setBlock places the grave with no placer, so no naming screen goes out and nobody holds
        // the right to name it yet.
        level.setBlock(skipped, ModBlocks.GRAVE.get().defaultBlockState(), Block.UPDATE_ALL);
        use(other, skipped);
        assertEquals(new PacketDistributor.Sent(other, new GraveNamePayloads.OpenGraveName(skipped)), PacketDistributor.SENT.getLast());
        PayloadRegistrar.handle(new GraveNamePayloads.SetGraveName(skipped, "Stranger"), other, true);
        // The player who used the unnamed grave could name it, and the inscription keeps the exact
        // text sent.
        assertEquals("Stranger", ((GraveBlockEntity) level.getBlockEntity(skipped)).getInscription());
    }
}
