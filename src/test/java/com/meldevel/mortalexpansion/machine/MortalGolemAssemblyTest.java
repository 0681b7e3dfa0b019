/*
 * Assembles a mortal golem in two stages. Rotten flesh right-clicked onto a bone block turns it
 * into a golem base that counts the flesh. A wisp-o-lantern placed on top then spawns a golem once
 * there is room above the head, and the golem takes over the flesh while both blocks are cleared.
 * The right-clicks are posted straight to the NeoForge event bus, and the handler that cancels
 * them does all the work.
 */
package com.meldevel.mortalexpansion.machine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meldevel.mortalexpansion.TestGame;
import com.meldevel.mortalexpansion.block.MortalGolemBaseBlock;
import com.meldevel.mortalexpansion.blockentity.MortalGolemBaseBlockEntity;
import com.meldevel.mortalexpansion.entity.mob.MortalGolemEntity;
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
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

import org.junit.jupiter.api.Test;

class MortalGolemAssemblyTest {
    @Test
    void fleshFedBoneBlockBecomesAGolemWhenAWispLanternIsPlacedOnIt() {
        MinecraftServer server = TestGame.server();
        ServerLevel level = server.overworld();
        ServerPlayer player = TestGame.player(server, "Builder");
        // Survival mode makes each use take flesh from the stack, which the count of 4 checks.
        player.setGameMode(GameType.SURVIVAL);
        BlockPos pos = player.blockPosition().east(3), head = pos.above();
        // Axis X is set so the test can check that the base keeps the bone block's orientation.
        level.setBlockAndUpdate(pos, Blocks.BONE_BLOCK.defaultBlockState().setValue(RotatedPillarBlock.AXIS, Direction.Axis.X));
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.ROTTEN_FLESH, 20));
        for (int i = 0; i < 16; i++) {
            // Each canceled event took one flesh: 16 clicks bring the hand from 20 down to 4 and
            // put 16 into the base.
            PlayerInteractEvent.RightClickBlock event = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(
                    player, InteractionHand.MAIN_HAND, pos, new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false)));
            assertTrue(event.isCanceled());
        }
        MortalGolemBaseBlockEntity base = (MortalGolemBaseBlockEntity) level.getBlockEntity(pos);
        assertEquals(16, base.flesh());
        assertEquals(4, player.getMainHandItem().getCount());
        // 16 flesh puts the base at stage 1 of its flesh property.
        assertEquals(1, level.getBlockState(pos).getValue(MortalGolemBaseBlock.FLESH_STAGE));
        assertEquals(Direction.Axis.X, level.getBlockState(pos).getValue(MortalGolemBaseBlock.AXIS));
        // With the headroom blocked the placed head waits; once it is clear, the golem forms and takes the flesh.
        level.setBlockAndUpdate(head.above(), Blocks.STONE.defaultBlockState());
        BlockItem lantern = (BlockItem) ModItems.WISP_O_LANTERN.get();
        lantern.place(new BlockPlaceContext(level, player, InteractionHand.MAIN_HAND, new ItemStack(lantern),
                new BlockHitResult(Vec3.atCenterOf(head), Direction.UP, head, false)));
        AABB around = new AABB(pos).inflate(4);
        // No golem appears and the flesh stays in the base while the headroom is blocked.
        assertTrue(level.getEntitiesOfClass(MortalGolemEntity.class, around).isEmpty());
        assertEquals(16, base.flesh());
        level.removeBlock(head.above(), false);
        // Clearing the stone plus one tick is enough for the waiting head to form the golem.
        TestGame.tick(1);
        List<MortalGolemEntity> golems = level.getEntitiesOfClass(MortalGolemEntity.class, around);
        assertEquals(1, golems.size());
        assertEquals(16, golems.getFirst().flesh());
        // Both the base and the lantern are gone once the golem exists.
        assertTrue(level.getBlockState(pos).isAir() && level.getBlockState(head).isAir());
    }
}
