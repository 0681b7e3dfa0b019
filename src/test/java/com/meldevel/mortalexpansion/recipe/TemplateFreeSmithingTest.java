/*
 * Runs each of the four garb pieces through two template-free smithing steps in a vanilla
 * SmithingMenu. Ghost garb plus pure ectoplasm becomes haint garb, and haint garb plus the
 * spectralite piece for the same slot becomes the combined spectralite haint piece. Each base
 * carries wear, a custom name and one level of demi-tangible, and every result must keep all three
 * while using up both inputs. The second step also checks that a spectralite piece for a different
 * slot, or a template in the template slot, leaves the result slot empty.
 */
package com.meldevel.mortalexpansion.recipe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meldevel.mortalexpansion.TestGame;
import com.meldevel.mortalexpansion.registry.ModEnchantments;
import com.meldevel.mortalexpansion.registry.ModItems;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.SmithingMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;

import org.junit.jupiter.api.Test;

class TemplateFreeSmithingTest {
    @Test
    void garbUpgradesWithoutATemplateKeepNameWearAndEnchantments() {
        MinecraftServer server = TestGame.server();
        ServerPlayer player = TestGame.player(server, "Smith");
        Holder<Enchantment> demi = server.registryAccess().lookupOrThrow(Registries.ENCHANTMENT).getOrThrow(ModEnchantments.DEMI_TANGIBLE);
        // All four lists keep the order helmet, chestplate, leggings, boots, so index i picks
        // matching pieces across them.
        List<Item> ghost = List.of(ModItems.GHOST_GARB_HELMET.get(), ModItems.GHOST_GARB_CHESTPLATE.get(), ModItems.GHOST_GARB_LEGGINGS.get(), ModItems.GHOST_GARB_BOOTS.get());
        List<Item> haint = List.of(ModItems.HAINT_GARB_HELMET.get(), ModItems.HAINT_GARB_CHESTPLATE.get(), ModItems.HAINT_GARB_LEGGINGS.get(), ModItems.HAINT_GARB_BOOTS.get());
        List<Item> spectralite = List.of(ModItems.SPECTRALITE_HELMET.get(), ModItems.SPECTRALITE_CHESTPLATE.get(), ModItems.SPECTRALITE_LEGGINGS.get(), ModItems.SPECTRALITE_BOOTS.get());
        List<Item> combined = List.of(ModItems.SPECTRALITE_HAINT_HELMET.get(), ModItems.SPECTRALITE_HAINT_CHESTPLATE.get(), ModItems.SPECTRALITE_HAINT_LEGGINGS.get(), ModItems.SPECTRALITE_HAINT_BOOTS.get());
        // The outer loop picks the armor slot and the inner one the step, so each piece goes
        // through ectoplasm first and spectralite second.
        for (int i = 0; i < 4; i++) for (int phase = 0; phase < 2; phase++) {
            ItemStack base = new ItemStack((phase == 0 ? ghost : haint).get(i));
            base.setDamageValue(7);
            base.set(DataComponents.CUSTOM_NAME, Component.literal("Remembered Garb"));
            base.enchant(demi, 1);
            // Phase 0 adds ectoplasm for every piece, and phase 1 adds the spectralite piece at
            // the same index.
            ItemStack addition = new ItemStack(phase == 0 ? ModItems.PURE_ECTOPLASM.get() : spectralite.get(i));
            // Slot 0 is the template, 1 the base, 2 the addition and 3 the result. A fresh menu
            // for each round keeps one round's leftovers out of the next.
            SmithingMenu menu = new SmithingMenu(1, player.getInventory());
            if (phase == 1) {
                menu.getSlot(1).set(base.copy());
                // (i + 1) % 4 picks the next piece in the list, for example the spectralite
                // chestplate for the helmet at i 0, and the helmet again for the boots at i 3.
                menu.getSlot(2).set(new ItemStack(spectralite.get((i + 1) % 4)));
                assertFalse(menu.getSlot(3).hasItem(), "another part's spectralite");
                menu.getSlot(0).set(new ItemStack(Items.NETHERITE_UPGRADE_SMITHING_TEMPLATE));
                menu.getSlot(2).set(addition.copy());
                assertFalse(menu.getSlot(3).hasItem(), "a filled template slot");
                // Emptying the template slot again lets the same menu go on to the successful
                // craft below.
                menu.getSlot(0).set(ItemStack.EMPTY);
            }
            // mayPlace shows that the base and addition slots accept these items on their own,
            // without a template to allow them.
            assertTrue(menu.getSlot(1).mayPlace(base) && menu.getSlot(2).mayPlace(addition));
            menu.getSlot(1).set(base.copy());
            menu.getSlot(2).set(addition.copy());
            assertTrue(menu.getSlot(3).mayPickup(player));
            // remove takes the result out, and onTake then consumes the inputs, in the order the
            // game uses when a player picks up a result. The final check for empty input slots
            // depends on that onTake call.
            ItemStack result = menu.getSlot(3).remove(1);
            menu.getSlot(3).onTake(player, result);
            // Phase 0 must yield the haint piece and phase 1 the combined piece, both for the same
            // armor slot.
            assertEquals((phase == 0 ? haint : combined).get(i), result.getItem());
            assertEquals(7, result.getDamageValue());
            assertEquals("Remembered Garb", result.getHoverName().getString());
            assertEquals(1, result.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY).getLevel(demi));
            assertTrue(menu.getSlot(1).getItem().isEmpty() && menu.getSlot(2).getItem().isEmpty());
        }
    }
}
