package com.meldevel.mortalexpansion.respawn;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meldevel.mortalexpansion.TestGame;
import com.meldevel.mortalexpansion.entity.PlayerCorpseEntity;
import com.meldevel.mortalexpansion.haunt.HauntManager;
import com.meldevel.mortalexpansion.haunt.PlayerHauntManager;
import com.meldevel.mortalexpansion.network.GraveNamePayloads;
import com.meldevel.mortalexpansion.network.SpiritJourneyPayloads;
import com.meldevel.mortalexpansion.registry.ModAttachments;
import com.meldevel.mortalexpansion.registry.ModBlocks;
import com.meldevel.mortalexpansion.registry.ModItems;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.junit.jupiter.api.Test;

class SpiritJourneyTest {
    /** The player places a grave on stone 4 blocks east and names it after himself: his self-grave. */
    static BlockPos selfGrave(ServerPlayer player) {
        BlockPos floor = player.blockPosition().below().east(4);
        player.serverLevel().setBlock(floor, Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.GRAVE.get()));
        new ItemStack(ModItems.GRAVE.get()).useOn(new net.minecraft.world.item.context.UseOnContext(player, InteractionHand.MAIN_HAND,
                new BlockHitResult(floor.getCenter(), Direction.UP, floor, false)));
        PayloadRegistrar.handle(new GraveNamePayloads.SetGraveName(floor.above(), player.getGameProfile().getName()), player, true);
        player.getInventory().setItem(4, new ItemStack(Items.DIAMOND, 64));
        return floor.above();
    }

    static int diamondsNear(ServerLevel level, Vec3 at) {
        return level.getEntitiesOfClass(ItemEntity.class, new AABB(at, at).inflate(3), e -> e.getItem().is(Items.DIAMOND))
                .stream().mapToInt(e -> e.getItem().getCount()).sum();
    }

    @Test
    void respawnStandsOnThePlacedSelfGraveOnceAndReleasesDropsAtTheDeathSite() {
        MinecraftServer server = TestGame.server();
        ServerLevel level = server.overworld();
        ServerPlayer player = TestGame.player(server, "Mourner");
        BlockPos grave = selfGrave(player);
        assertEquals("minecraft:overworld|" + grave.getX() + "|" + grave.getY() + "|" + grave.getZ(),
                player.getData(ModAttachments.GRAVE_RESPAWN_POINT));
        System.out.println("H0 " + PlayerHauntManager.getValue(player));
        Vec3 death = player.position();
        player.hurt(player.damageSources().genericKill(), 100F);
        System.out.println("H1 " + PlayerHauntManager.getValue(player));
        assertEquals(0, diamondsNear(level, death));
        ServerPlayer alive = server.getPlayerList().respawn(player, false, Entity.RemovalReason.KILLED);
        assertEquals(Vec3.atBottomCenterOf(grave.above()), alive.position());
        assertTrue(level.getBlockState(grave).isAir());
        assertEquals(1, PlayerHauntManager.getValue(alive));
        assertEquals("", alive.getData(ModAttachments.GRAVE_RESPAWN_POINT));
        assertEquals(64, diamondsNear(level, death));
        assertTrue(alive.getData(ModAttachments.DEFERRED_DEATH_ITEMS).getList("Release", Tag.TAG_COMPOUND).isEmpty());
    }
}
