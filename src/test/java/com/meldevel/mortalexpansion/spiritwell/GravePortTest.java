/*
 * Walks a player through using a spiritwell to travel to their own naturally generated grave. The
 * test builds a stone floor, places a grave, names it for the player and marks it natural. It puts
 * a golem base filled with flesh three blocks east of the grave as the frame the trip spends.
 * Using the well sends an Open payload listing destinations along with a token. Choosing index 0
 * with that token moves the player next to the grave, removes the frame and raises personal haunt
 * from 15 to 16, while a replay of the same token must change nothing.
 */
package com.meldevel.mortalexpansion.spiritwell;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meldevel.mortalexpansion.TestGame;
import com.meldevel.mortalexpansion.blockentity.GraveBlockEntity;
import com.meldevel.mortalexpansion.blockentity.MortalGolemBaseBlockEntity;
import com.meldevel.mortalexpansion.haunt.PlayerHauntManager;
import com.meldevel.mortalexpansion.network.GraveNamePayloads;
import com.meldevel.mortalexpansion.network.GravePortPayloads;
import com.meldevel.mortalexpansion.registry.ModBlocks;
import com.meldevel.mortalexpansion.registry.ModItems;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.junit.jupiter.api.Test;

class GravePortTest {
    @Test
    void spiritwellMenuPortsTheOwnerToTheirNaturalGraveAndSpendsTheFrame() {
        MinecraftServer server = TestGame.server();
        ServerLevel level = server.overworld();
        ServerPlayer player = TestGame.player(server, "Wanderer");
        // A 21 by 21 stone floor at y 69 carries both the grave at y 70 and the player standing
        // below the well.
        for (int x = -10; x <= 10; x++) for (int z = -10; z <= 10; z++) level.setBlockAndUpdate(new BlockPos(x, 69, z), Blocks.STONE.defaultBlockState());
        BlockPos well = new BlockPos(0, 72, -8), grave = new BlockPos(6, 70, 6);
        player.setPos(Vec3.atBottomCenterOf(grave.west(3)));
        BlockItem item = (BlockItem) ModItems.GRAVE.get();
        // Air at the clicked position can be replaced, so the grave goes at the grave position
        // itself rather than on the block above.
        item.place(new BlockPlaceContext(level, player, InteractionHand.MAIN_HAND, new ItemStack(item),
                new BlockHitResult(Vec3.atCenterOf(grave), Direction.UP, grave, false)));
        // "Wanderer" is this player's own name, so the grave is named as theirs.
        PayloadRegistrar.handle(new GraveNamePayloads.SetGraveName(grave, "Wanderer"), player, true);
        // The stand-in has no flowers for the daily roll, so the grave is naturalized as that roll would.
        ((GraveBlockEntity) level.getBlockEntity(grave)).setNaturallyGenerated(true);
        level.setBlockAndUpdate(grave.east(3), ModBlocks.MORTAL_GOLEM_BASE.get().defaultBlockState());
        ((MortalGolemBaseBlockEntity) level.getBlockEntity(grave.east(3))).addFlesh(64);
        level.setBlockAndUpdate(well, ModBlocks.SPIRITWELL.get().defaultBlockState());
        // Two blocks south and two below the well puts the player on the floor at y 70, close to
        // the well.
        player.setPos(Vec3.atBottomCenterOf(well.south(2).below(2)));
        // Haunt starts at 15, so the single point the trip adds shows up as 16.
        PlayerHauntManager.setValue(player, 15);
        level.getBlockState(well).useWithoutItem(level, player, new BlockHitResult(Vec3.atCenterOf(well), Direction.UP, well, false));
        GravePortPayloads.Open open = (GravePortPayloads.Open) PacketDistributor.SENT.getLast().payload();
        // The list holds exactly one destination, which gives the dimension id and position of the
        // named natural grave.
        assertEquals(List.of(new GravePortPayloads.Destination("minecraft:overworld", grave)), open.destinations());
        PayloadRegistrar.handle(new GravePortPayloads.Choose(open.token(), 0), player, true);
        // Arrival is checked as anywhere within three blocks of the grave's bottom centre rather
        // than one exact spot, and the message prints the actual position if the check fails.
        assertTrue(player.position().distanceTo(Vec3.atBottomCenterOf(grave)) <= 3, player.position().toString());
        // The frame has been spent and is now air, while the grave itself stays in place.
        assertTrue(level.getBlockState(grave.east(3)).isAir() && level.getBlockState(grave).is(ModBlocks.GRAVE.get()));
        assertEquals(16, PlayerHauntManager.getValue(player));
        // The token is single use: replaying it does nothing, even with a fresh frame.
        level.setBlockAndUpdate(grave.east(3), ModBlocks.MORTAL_GOLEM_BASE.get().defaultBlockState());
        ((MortalGolemBaseBlockEntity) level.getBlockEntity(grave.east(3))).addFlesh(64);
        Vec3 at = player.position();
        PayloadRegistrar.handle(new GravePortPayloads.Choose(open.token(), 0), player, true);
        assertEquals(at, player.position());
        // Position and haunt are unchanged, which shows the replayed token was ignored before any
        // cost or teleport.
        assertEquals(16, PlayerHauntManager.getValue(player));
    }
}
