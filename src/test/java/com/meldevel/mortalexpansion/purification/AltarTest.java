/*
 * Exercises the purity and impurity altars on a live test server. Both are placed 64 blocks apart,
 * and a 3x3 square of chunks around each is seeded with a haunt value of 20. Fuel goes into one
 * altar through its menu and into the other through the item capability. The world is then ticked
 * to check burn time, fuel use, the haunt shift in hundredths and the drop left when the altar is
 * broken. The checks run as one sequence, and each relies on the state the earlier ones left
 * behind.
 */
package com.meldevel.mortalexpansion.purification;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meldevel.mortalexpansion.TestGame;
import com.meldevel.mortalexpansion.blockentity.AltarOfPurityBlockEntity;
import com.meldevel.mortalexpansion.haunt.HauntManager;
import com.meldevel.mortalexpansion.menu.AltarOfPurityMenu;
import com.meldevel.mortalexpansion.registry.ModBlocks;
import com.meldevel.mortalexpansion.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.capabilities.Capabilities;

import org.junit.jupiter.api.Test;

class AltarTest {
    @Test
    void offeringsBurnAndShiftTheHauntOfTheNineChunksAround() {
        MinecraftServer server = TestGame.server();
        ServerLevel level = server.overworld();
        ServerPlayer player = TestGame.player(server, "Priest");
        // The altars are 64 blocks apart, exactly four chunks along x, so their 3x3 neighbourhoods
        // cannot overlap; an altar in chunk x 0 covers chunks -1..1 and the other covers 3..5.
        BlockPos pure = player.blockPosition().east(2), impure = pure.east(64);
        level.setBlock(pure, ModBlocks.ALTAR_OF_PURITY.get().defaultBlockState(), Block.UPDATE_ALL);
        level.setBlock(impure, ModBlocks.ALTAR_OF_IMPURITY.get().defaultBlockState(), Block.UPDATE_ALL);
        // The shift by 4 turns a block coordinate into its chunk coordinate (floor division by 16,
        // negatives included). The offsets walk the 3x3 square centred on that chunk.
        for (BlockPos at : new BlockPos[] {pure, impure})
            for (int x = -1; x <= 1; x++) for (int z = -1; z <= 1; z++)
                HauntManager.setValue(level, new ChunkPos((at.getX() >> 4) + x, (at.getZ() >> 4) + z), 20);
        // The player opens the altar and shift-clicks three salts in from the inventory.
        level.getBlockState(pure).useWithoutItem(level, player, new BlockHitResult(pure.getCenter(), Direction.UP, pure, false));
        // Using the altar block opens its menu on the server, so the player's open container is
        // cast to the altar menu. Any other menu here would fail with a class cast.
        AltarOfPurityMenu menu = (AltarOfPurityMenu) player.containerMenu;
        player.getInventory().setItem(9, new ItemStack(ModItems.HOLY_SALT.get(), 3));
        // quickMoveStack takes a menu slot index, not an inventory index. The assertion below
        // checks that all three salts from the stack placed in inventory slot 9 ended up in the
        // altar's slot 0.
        menu.quickMoveStack(player, 2);
        AltarOfPurityBlockEntity altar = (AltarOfPurityBlockEntity) level.getBlockEntity(pure);
        assertEquals(3, altar.getItems().getStackInSlot(0).getCount());
        // Slot 0 accepts the altar's fuel only, so coal is expected to be refused.
        assertFalse(altar.getItems().isItemValid(0, new ItemStack(Items.COAL)));
        // Automation (the item capability) feeds the impurity altar.
        level.getCapability(Capabilities.ItemHandler.BLOCK, impure, Direction.UP).insertItem(0, new ItemStack(ModItems.GRAVE_MOSS.get()), false);
        TestGame.tick(200);
        assertTrue(level.getBlockState(pure).getValue(BlockStateProperties.LIT));
        // The salt lit at the start lasts 1200 ticks and 200 have passed, so 1000 remain.
        assertEquals(1200 - 200, menu.getBurnTicks());
        // Lighting the altar took one salt off the stack, so 3 becomes 2.
        assertEquals(2, altar.getItems().getStackInSlot(0).getCount());
        for (int x = -1; x <= 1; x++) for (int z = -1; z <= 1; z++) {
            // Haunt is read in hundredths, so the seeded 20 is 2000. After 200 ticks every
            // pure-side chunk has dropped by 10 to 1990, and every impure-side chunk has risen by
            // 10 to 2010.
            assertEquals(1990, HauntManager.getHundredths(level, new ChunkPos((pure.getX() >> 4) + x, (pure.getZ() >> 4) + z)));
            assertEquals(2010, HauntManager.getHundredths(level, new ChunkPos((impure.getX() >> 4) + x, (impure.getZ() >> 4) + z)));
        }
        TestGame.tick(51);
        assertEquals(1, altar.getItems().getStackInSlot(0).getCount());
        // After 51 more ticks the total is 251. The expected value is the first salt's remaining
        // 949 ticks (1200 - 251) plus a full 1200 from a second salt. So a second salt was
        // consumed in this span and its time was added to the running burn rather than replacing
        // it.
        assertEquals(1200 - 251 + 1200, altar.getBurnTicks());
        // Breaking the altar drops the unspent salt.
        level.setBlock(pure, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        // Once the block is air, the menu must report that it is no longer valid for the player.
        // Exactly one holy salt item must then lie within two blocks.
        assertFalse(menu.stillValid(player));
        assertEquals(1, level.getEntitiesOfClass(ItemEntity.class, new AABB(pure).inflate(2),
                e -> e.getItem().is(ModItems.HOLY_SALT.get())).size());
    }
}
