/*
 * Feeds enchanted items to the enchantment generator and follows the result. The enchantment's
 * cost sets how much energy is owed and how fast it is made, and the energy flows to the station
 * above. The menu data must survive a 16-bit sync. A busy generator opens its menu instead of
 * taking a second item, and an empty-handed use returns the stripped item.
 */
package com.meldevel.mortalexpansion.machine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meldevel.mortalexpansion.TestGame;
import com.meldevel.mortalexpansion.blockentity.EnchantmentGeneratorBlockEntity;
import com.meldevel.mortalexpansion.menu.EnchantmentGeneratorMenu;
import com.meldevel.mortalexpansion.registry.ModBlocks;
import com.meldevel.mortalexpansion.registry.ModEnchantments;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.capabilities.Capabilities;

import org.junit.jupiter.api.Test;

class EnchantmentGeneratorTest {
    /**
     * Puts the stack in the main hand and uses it on the block's top face through the player's
     * server game mode.
     */
    private static void use(ServerPlayer player, ItemStack held, BlockPos pos) {
        player.setItemInHand(InteractionHand.MAIN_HAND, held);
        player.gameMode.useItemOn(player, player.serverLevel(), held, InteractionHand.MAIN_HAND,
                new BlockHitResult(pos.getCenter(), Direction.UP, pos, false));
    }

    @Test
    void enchantmentsAreStrippedIntoEnergyAndThePlainItemIsHandedBack() {
        MinecraftServer server = TestGame.server();
        ServerLevel level = server.overworld();
        ServerPlayer player = TestGame.player(server, "Disenchanter");
        BlockPos pos = player.blockPosition().east(2), consumer = pos.above();
        level.setBlock(pos, ModBlocks.ENCHANTMENT_GENERATOR.get().defaultBlockState(), Block.UPDATE_ALL);
        level.setBlock(consumer, ModBlocks.PURIFICATION_STATION.get().defaultBlockState(), Block.UPDATE_ALL);
        ItemStack book = new ItemStack(Items.ENCHANTED_BOOK);
        book.enchant(server.registryAccess().registryOrThrow(Registries.ENCHANTMENT).getHolderOrThrow(ModEnchantments.DEMI_TANGIBLE), 1);
        use(player, book, pos);
        // The whole book stack is taken by the generator.
        assertTrue(book.isEmpty());
        // Demi-tangible I (base cost 15): 15 x 1 x 1000 = 15 000 FE at 15 x 1 x 2 = 30 FE a tick.
        EnchantmentGeneratorBlockEntity generator = (EnchantmentGeneratorBlockEntity) level.getBlockEntity(pos);
        assertEquals(15_000, generator.getRemainingEnergyToGenerate());
        assertEquals(30, generator.getGenerationPerTick());
        // The screen's copy of the menu gets each data slot as the game syncs it, in 16 bits; the energy reads back whole.
        ContainerData live = generator.createMenuData();
        EnchantmentGeneratorMenu copy = new EnchantmentGeneratorMenu(1, player.getInventory());
        // Each value is cut to a short, as the sync does; a value wider than 16 bits reads back
        // whole only if the menu spreads it over several data slots.
        for (int i = 0; i < EnchantmentGeneratorMenu.DATA_COUNT; i++) copy.setData(i, (short) live.get(i));
        assertEquals(EnchantmentGeneratorBlockEntity.ENERGY_CAPACITY, copy.getEnergyCapacity());
        assertEquals(15_000, copy.getRemainingEnergyToGenerate());
        // While it works, another enchanted item is refused and the menu opens instead.
        ItemStack sword = new ItemStack(Items.IRON_SWORD);
        sword.enchant(server.registryAccess().registryOrThrow(Registries.ENCHANTMENT).getHolderOrThrow(ModEnchantments.DEMI_TANGIBLE), 1);
        // The sword is used while 15,000 FE are still owed.
        use(player, sword, pos);
        assertEquals(1, sword.getCount());
        assertTrue(player.containerMenu instanceof EnchantmentGeneratorMenu);
        // 500 ticks at 30 FE a tick produce exactly the 15,000 FE owed, all of which reached the
        // station above.
        TestGame.tick(500);
        assertEquals(0, generator.getRemainingEnergyToGenerate());
        assertEquals(15_000, level.getCapability(Capabilities.EnergyStorage.BLOCK, consumer, Direction.DOWN).getEnergyStored());
        // Using the block with an empty hand takes back the processed item: the enchanted book
        // returns as a plain book with no stored enchantments.
        use(player, ItemStack.EMPTY, pos);
        ItemStack back = player.getMainHandItem();
        assertTrue(back.is(Items.BOOK) && !back.has(DataComponents.STORED_ENCHANTMENTS));
    }
}
