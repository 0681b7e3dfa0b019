/*
 * Checks the two garb sets: a full ghost garb set makes the wearer intangible, moves it through
 * ordinary walls but not floors or spiritwood, and changes breathing while its head is inside a
 * block; a full haint garb set adds a jump bonus that is removed again once a piece comes off.
 * Effects that are applied by ticking are checked only after a game tick has run.
 */
package com.meldevel.mortalexpansion.combat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meldevel.mortalexpansion.TestGame;
import com.meldevel.mortalexpansion.entity.IntangibleEntities;
import com.meldevel.mortalexpansion.registry.ModBlocks;
import com.meldevel.mortalexpansion.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class GarbSetTest {
    /**
     * Replaces all four armour slots at once, so switching sets leaves nothing of the previous set
     * behind.
     */
    private static void wear(ServerPlayer player, Item head, Item chest, Item legs, Item feet) {
        player.setItemSlot(EquipmentSlot.HEAD, new ItemStack(head));
        player.setItemSlot(EquipmentSlot.CHEST, new ItemStack(chest));
        player.setItemSlot(EquipmentSlot.LEGS, new ItemStack(legs));
        player.setItemSlot(EquipmentSlot.FEET, new ItemStack(feet));
    }

    @Test
    void fullGarbPhasesWallsBreathesInThemAndHaintGarbJumpsHigher() {
        ServerPlayer player = TestGame.player(TestGame.server(), "Ghost");
        ServerLevel level = player.serverLevel();
        wear(player, ModItems.GHOST_GARB_HELMET.get(), ModItems.GHOST_GARB_CHESTPLATE.get(),
                ModItems.GHOST_GARB_LEGGINGS.get(), ModItems.GHOST_GARB_BOOTS.get());
        assertTrue(IntangibleEntities.isIntangible(player));
        // What GhostGarbCollisionMixin returns from Entity.collide: through stone, not through the floor or spiritwood.
        player.moveTo(0.5, 1, 0.5, 0, 0);
        level.setBlock(new BlockPos(0, 0, 0), Blocks.STONE.defaultBlockState(), 3);
        level.setBlock(new BlockPos(1, 1, 0), Blocks.STONE.defaultBlockState(), 3);
        level.setBlock(new BlockPos(0, 1, -1), ModBlocks.SPIRITWOOD_PLANKS.get().defaultBlockState(), 3);
        // Moving east by 1 and down by 0.5: the east move passes through the stone wall, while the
        // floor stops the downward part, giving (1, 0, 0).
        assertEquals(new Vec3(1, 0, 0), GhostGarbPhasing.collide(player, new Vec3(1, -0.5, 0)));
        // The northward move into spiritwood is cut to zero along z.
        assertEquals(0, GhostGarbPhasing.collide(player, new Vec3(0, 0, -1)).z, 1e-9);
        // Head in a wall: air runs down instead of refilling; at -20 air it drowns through intangibility.
        level.setBlock(new BlockPos(0, 2, 0), Blocks.STONE.defaultBlockState(), 3);
        TestGame.tick(1);
        // One tick with stone at head height costs one unit of air from the maximum instead of
        // refilling it.
        assertEquals(player.getMaxAirSupply() - 1, player.getAirSupply());
        player.setAirSupply(-19);
        TestGame.tick(1);
        // From -19 the next tick reaches -20, which deals the usual 2 points of drowning damage.
        assertEquals(player.getMaxHealth() - 2, player.getHealth());
        level.setBlock(new BlockPos(0, 2, 0), Blocks.AIR.defaultBlockState(), 3);
        TestGame.tick(1);
        // Drowning reset air to 0, and one tick in open air refills the usual 4, giving 4.
        assertEquals(4, player.getAirSupply());

        double jump = player.getAttributeValue(Attributes.JUMP_STRENGTH);
        wear(player, ModItems.HAINT_GARB_HELMET.get(), ModItems.HAINT_GARB_CHESTPLATE.get(),
                ModItems.HAINT_GARB_LEGGINGS.get(), ModItems.HAINT_GARB_BOOTS.get());
        TestGame.tick(1);
        // The bonus is only present after a tick, and it is added on top of the base jump strength
        // read before the haint set was put on.
        assertEquals(jump + HaintGarbJump.BONUS, player.getAttributeValue(Attributes.JUMP_STRENGTH), 1e-9);
        player.setItemSlot(EquipmentSlot.FEET, ItemStack.EMPTY);
        TestGame.tick(1);
        assertEquals(jump, player.getAttributeValue(Attributes.JUMP_STRENGTH), 1e-9);
        // With the ghost set replaced and a haint piece removed, the player is no longer
        // intangible.
        assertFalse(IntangibleEntities.isIntangible(player));
    }
}
