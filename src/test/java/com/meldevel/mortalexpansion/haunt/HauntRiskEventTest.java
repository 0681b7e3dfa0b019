/*
 * Runs four risk effects directly on a player standing on a stone floor. Shove moves the player
 * one block back unless a block fills the spot. Shuffle swaps stacks in the main inventory and
 * leaves hotbar slot 0 alone. Slow applies Slowness II for 60 ticks. Interference freezes a lit
 * haunt furnace nearby for 60 ticks without losing its cook time or fuel.
 */
package com.meldevel.mortalexpansion.haunt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meldevel.mortalexpansion.TestGame;
import com.meldevel.mortalexpansion.blockentity.HauntFurnaceBlockEntity;
import com.meldevel.mortalexpansion.haunt.effects.HauntEffectKind;
import com.meldevel.mortalexpansion.haunt.effects.HauntEffects;
import com.meldevel.mortalexpansion.haunt.effects.HauntProtection;
import com.meldevel.mortalexpansion.registry.ModBlocks;
import com.meldevel.mortalexpansion.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class HauntRiskEventTest {
    @Test
    void disturbancesShoveShuffleSlowAndStallAFurnace() {
        MinecraftServer server = TestGame.server();
        ServerLevel level = server.overworld();
        // Lays a stone floor at y 63 from -8 to 8 on both x and z, with flag 2 so only clients are
        // told.
        for (BlockPos p : BlockPos.betweenClosed(-8, 63, -8, 8, 63, 8)) level.setBlock(p, Blocks.STONE.defaultBlockState(), 2);
        ServerPlayer player = TestGame.player(server, "Victim");
        player.moveTo(0.5, 64, 0.5, 0, 0);
        player.setOnGround(true);
        // With yaw 0 the player faces +z, so the shove goes toward -z. Stone at (0,64,-1) fills
        // that spot and the effect returns false. Clearing it lets the shove succeed.
        level.setBlock(new BlockPos(0, 64, -1), Blocks.STONE.defaultBlockState(), 3);
        assertFalse(HauntEffects.perform(player, HauntEffectKind.SHOVE));
        level.setBlock(new BlockPos(0, 64, -1), Blocks.AIR.defaultBlockState(), 3);
        assertTrue(HauntEffects.perform(player, HauntEffectKind.SHOVE));
        // Exactly one block back, from z 0.5 to z -0.5, with x and y unchanged.
        assertEquals(new Vec3(0.5, 64, -0.5), player.position());

        ItemStack named = new ItemStack(Items.DIAMOND, 3);
        player.getInventory().setItem(0, new ItemStack(Items.BREAD));
        player.getInventory().setItem(9, named);
        player.getInventory().setItem(30, new ItemStack(Items.EMERALD, 5));
        // The bread in hotbar slot 0 stays put, while the main-inventory stacks in slots 9 and 30
        // trade places. ItemStack does not override equals, so the check at slot 30 proves that
        // the same diamond object moved there.
        assertTrue(HauntEffects.perform(player, HauntEffectKind.SHUFFLE));
        assertTrue(player.getInventory().getItem(0).is(Items.BREAD));
        assertTrue(player.getInventory().getItem(9).is(Items.EMERALD));
        assertEquals(named, player.getInventory().getItem(30));

        assertTrue(HauntEffects.perform(player, HauntEffectKind.SLOW));
        // Amplifier 1 is Slowness II, and 60 ticks is three seconds.
        assertEquals(1, player.getEffect(MobEffects.MOVEMENT_SLOWDOWN).getAmplifier());
        assertEquals(60, player.getEffect(MobEffects.MOVEMENT_SLOWDOWN).getDuration());

        // Interference pauses a lit haunt furnace within 8 blocks for 60 ticks, keeping its fuel and progress.
        BlockPos at = new BlockPos(3, 64, 3);
        level.setBlock(at, ModBlocks.HAUNT_FURNACE.get().defaultBlockState(), 3);
        HauntFurnaceBlockEntity furnace = (HauntFurnaceBlockEntity) level.getBlockEntity(at);
        // As in a vanilla furnace, slot 0 holds the input and slot 1 holds the fuel.
        furnace.setItem(0, new ItemStack(ModItems.LIQUID_ECTOPLASM_BUCKET.get()));
        furnace.setItem(1, new ItemStack(Items.COAL));
        // Two ticks let the furnace light and begin cooking, so there is progress to protect.
        TestGame.tick(2);
        // CookTime and BurnTime are read from the saved data, so the later checks compare stored
        // values rather than fields.
        int progress = TestGame.saved(furnace).getShort("CookTime"), fuel = TestGame.saved(furnace).getShort("BurnTime");
        assertTrue(progress > 0);
        assertTrue(HauntEffects.perform(player, HauntEffectKind.INTERFERENCE));
        // The pause is stored as an absolute game time 60 ticks ahead, in the block entity's
        // persistent data.
        assertEquals(HauntProtection.now(player) + 60, furnace.getPersistentData().getLong("MortalExpansionInterferenceUntil"));
        TestGame.tick(59);
        // After 59 more ticks, progress and fuel have not moved at all.
        assertEquals(progress, TestGame.saved(furnace).getShort("CookTime"));
        assertEquals(fuel, TestGame.saved(furnace).getShort("BurnTime"));
        TestGame.tick(1);
        // On the 60th tick the window ends and cooking moves on.
        assertTrue(TestGame.saved(furnace).getShort("CookTime") > progress);
    }
}
