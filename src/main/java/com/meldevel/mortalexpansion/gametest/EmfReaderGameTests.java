/*
 * Game tests for the EMF reader items cover four areas. One is which Haunt value a held reader
 * reports: the chunk value normally and the personal value while in use. The others are the bulb
 * scale and the crafting recipes, how a live reading is bound to its owner and chunk and survives
 * the network codec but not the saved-item codec, and hundredth precision on the precise reader.
 * The chunk Haunt (HauntManager, per position) and personal Haunt (PlayerHauntManager) are given
 * different values, so each assertion shows which source a reading came from.
 */
package com.meldevel.mortalexpansion.gametest;

import com.meldevel.mortalexpansion.haunt.EmfScale;
import com.meldevel.mortalexpansion.haunt.HauntManager;
import com.meldevel.mortalexpansion.haunt.PlayerHauntManager;
import com.meldevel.mortalexpansion.item.EmfReaderItem;
import com.meldevel.mortalexpansion.registry.ModDataComponents;
import com.meldevel.mortalexpansion.registry.ModItems;
import com.mojang.serialization.JsonOps;

import io.netty.buffer.Unpooled;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.RegistryOps;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

@GameTestHolder("mortal_expansion")
@PrefixGameTestTemplate(false)
public final class EmfReaderGameTests {

    @GameTest(template = "deferred_items_test")
    public static void both_hands_switch_between_chunk_and_personal_without_changing_haunt(GameTestHelper helper) {
        ServerPlayer player = helper.makeMockServerPlayerInLevel();
        player.setPos(helper.absolutePos(BlockPos.ZERO).getCenter());
        ServerLevel level = helper.getLevel();
        // Using 37 for the chunk and 52 for the player keeps the two sources distinguishable in
        // every later assertion.
        HauntManager.setValue(level, player.blockPosition(), 37);
        PlayerHauntManager.setValue(player, 52);

        // Two reader items times two hands gives four rounds, all against the same unchanged Haunt
        // values.
        for (Item sensor : new Item[]{ModItems.EMF_READER.get(), ModItems.PRECISE_EMF_READER.get()}) {
            for (InteractionHand hand : InteractionHand.values()) {
                ItemStack stack = new ItemStack(sensor);
                player.setItemInHand(hand, stack);
                // The selected flag is true only for the main hand, yet the assertion expects the
                // off hand to sample chunk Haunt as well.
                stack.getItem().inventoryTick(stack, level, player, 0, hand == InteractionHand.MAIN_HAND);
                helper.assertTrue(EmfReaderItem.value(stack, player) == 37,
                        "Either held hand samples chunk Haunt");
                // use starts the held-use state, and while it lasts the reader is expected to
                // report personal Haunt.
                stack.getItem().use(level, player, hand);
                helper.assertTrue(EmfReaderItem.value(stack, player) == 52,
                        "Held use reads personal Haunt");
                helper.assertTrue(stack.getUseAnimation() == UseAnim.NONE && !player.isBlocking(),
                        "Sensor pose must never grant shield protection");
                // Ending use should switch the reading straight back to the chunk value, with no
                // further tick needed.
                player.stopUsingItem();
                helper.assertTrue(EmfReaderItem.value(stack, player) == 37,
                        "Releasing use immediately restores chunk reading");
                helper.assertTrue(HauntManager.getValue(level, player.blockPosition()) == 37
                        && PlayerHauntManager.getValue(player) == 52, "Scanning never changes Haunt");
                // The hand is emptied and the tick uses an unselected slot, so the stack is no
                // longer held and its reading is expected to be cleared.
                player.setItemInHand(hand, ItemStack.EMPTY);
                stack.getItem().inventoryTick(stack, level, player, 1, false);
                helper.assertTrue(EmfReaderItem.reading(stack, player) == null,
                        "Stored sensors discard live readings");
            }
        }

        player.discard();
        helper.succeed();
    }

    @GameTest(template = "deferred_items_test")
    public static void scale_and_recipe_match_haunt_tiers_and_required_materials(GameTestHelper helper) {
        // Integer division sets the expected count, so values 0 to 9 light 0 bulbs, 10 to 19 light
        // 1, and 69 lights 6.
        for (int value = 0; value <= 69; value++) {
            helper.assertTrue(EmfScale.litBulbs(value) == value / 10,
                    "Every tier boundary lights the correct bulb count");
        }
        ItemStack iron = new ItemStack(Items.IRON_INGOT);
        ItemStack red = new ItemStack(Items.REDSTONE);
        ItemStack salt = new ItemStack(ModItems.HOLY_SALT.get());
        // The 3x3 input is row-major: iron across the top and bottom rows, with redstone, Holy
        // Salt and redstone across the middle.
        CraftingInput input = CraftingInput.of(3, 3, List.of(iron, iron, iron,
                red, salt, red, iron, iron, iron));
        // orElseThrow fails the test when no crafting recipe matches the grid.
        RecipeHolder<CraftingRecipe> recipe = helper.getLevel().getRecipeManager()
                .getRecipeFor(RecipeType.CRAFTING, input, helper.getLevel()).orElseThrow();
        helper.assertTrue(recipe.value().assemble(input, helper.getLevel().registryAccess())
                .is(ModItems.EMF_READER.get()), "Iron, Holy Salt and redstone craft a reader");

        helper.succeed();
    }

    @GameTest(template = "deferred_items_test")
    public static void readings_reject_other_owners_and_survive_network_only(GameTestHelper helper) {
        ServerPlayer player = helper.makeMockServerPlayerInLevel();
        player.setPos(helper.absolutePos(BlockPos.ZERO).getCenter());
        ItemStack stack = new ItemStack(ModItems.EMF_READER.get());
        // sample stores a live reading on the stack for this player at their current position.
        EmfReaderItem.sample(stack, player);
        // The buffer carries registry access because the ItemStack stream codec encodes
        // registry-backed items and components.
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(
                Unpooled.buffer(), helper.getLevel().registryAccess());
        // The Unpooled buffer is released in finally even when an assertion throws.
        try {
            ItemStack.STREAM_CODEC.encode(buffer, stack);
            // The stack is round-tripped through the network codec, which is the path inventory
            // synchronization uses.
            ItemStack decoded = ItemStack.STREAM_CODEC.decode(buffer);
            helper.assertTrue(EmfReaderItem.reading(decoded, player) != null,
                    "Inventory synchronization retains live sample");

            // A second player at the same position must get no reading, which shows the sample is
            // tied to its owner and not just to a place.
            ServerPlayer other = helper.makeMockServerPlayerInLevel();
            other.setPos(player.position());
            helper.assertTrue(EmfReaderItem.reading(decoded, other) == null,
                    "Another owner cannot see stale personal readings");
            other.discard();

            // Moving 16 blocks along x always lands in a different chunk, since chunks are 16
            // blocks wide.
            player.setPos(player.getX() + 16.0, player.getY(), player.getZ());
            helper.assertTrue(EmfReaderItem.reading(decoded, player) == null,
                    "Crossing chunks rejects the previous chunk reading");
        } finally {
            buffer.release();
        }

        // The persistent codec is run over JSON with registry ops, and it encodes the original
        // stack, not the network-decoded one.
        var ops = RegistryOps.create(JsonOps.INSTANCE, helper.getLevel().registryAccess());
        ItemStack restored = ItemStack.CODEC.parse(ops,
                ItemStack.CODEC.encodeStart(ops, stack).getOrThrow()).getOrThrow();
        helper.assertTrue(!restored.has(ModDataComponents.EMF_READING.get()),
                "Live samples do not persist in saved items");

        player.discard();
        helper.succeed();
    }

    @GameTest(template = "deferred_items_test")
    public static void upgrade_consumes_materials_and_synchronizes_exact_hundredths(GameTestHelper helper) {
        ServerPlayer player = helper.makeMockServerPlayerInLevel();
        player.setPos(helper.absolutePos(BlockPos.ZERO).getCenter());
        // In the player's InventoryMenu, slot 0 is the crafting result and slots 1 to 4 form the
        // 2x2 grid. Putting the reader in slot 1 and ectoplasm in slot 4 places them diagonally.
        InventoryMenu menu = player.inventoryMenu;
        menu.getSlot(1).set(new ItemStack(ModItems.EMF_READER.get()));
        menu.getSlot(4).set(new ItemStack(ModItems.RAW_ECTOPLASM.get(), 2));
        // slotsChanged recomputes the result slot from the grid contents; without it, slot 0 would
        // still be empty.
        menu.slotsChanged(menu.getSlot(1).container);

        // The result is removed and onTake is then called on it, which mirrors a player taking the
        // output and is the step that consumes the grid ingredients.
        ItemStack upgraded = menu.getSlot(0).remove(1);
        menu.getSlot(0).onTake(player, upgraded);
        helper.assertTrue(upgraded.is(ModItems.PRECISE_EMF_READER.get()) && upgraded.getCount() == 1,
                "Reader plus raw ectoplasm crafts one precise reader in an arbitrary arrangement");
        helper.assertTrue(menu.getSlot(1).getItem().isEmpty()
                && menu.getSlot(4).getItem().getCount() == 1,
                "Consumes one reader and exactly one ectoplasm");

        // The personal value becomes 24 whole points plus 37 hundredths, which should read as 2437
        // hundredths and display as "24.37".
        HauntManager.setValue(helper.getLevel(), player.blockPosition(), 37);
        PlayerHauntManager.setValue(player, 24);
        PlayerHauntManager.addHundredths(player, 37L);
        player.setItemInHand(InteractionHand.OFF_HAND, upgraded);
        // This sample is taken outside of use, so it is the chunk reading, 37 points or 3700
        // hundredths, shown as "37.00".
        EmfReaderItem.sample(upgraded, player);
        helper.assertTrue(EmfScale.decimal(EmfReaderItem.hundredths(upgraded, player)).equals("37.00"),
                "Chunk has real whole-point precision");
        // Starting use on the off hand switches the reading to personal Haunt, and that use stays
        // active until the stopUsingItem call at the end.
        upgraded.getItem().use(helper.getLevel(), player, InteractionHand.OFF_HAND);
        helper.assertTrue(EmfScale.decimal(EmfReaderItem.hundredths(upgraded, player)).equals("24.37"),
                "Personal fractional state displayed without rounding to whole points");

        // Less than one whole point must still reach the live sample.
        PlayerHauntManager.addHundredths(player, 1L);
        // The reader is still in use, so re-sampling after the extra hundredth should give 2437 +
        // 1 = 2438.
        EmfReaderItem.sample(upgraded, player);
        helper.assertTrue(EmfReaderItem.hundredths(upgraded, player) == 2438,
                "Changes smaller than one point update the live sample");

        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(
                Unpooled.buffer(), helper.getLevel().registryAccess());
        try {
            ItemStack.STREAM_CODEC.encode(buffer, upgraded);
            ItemStack decoded = ItemStack.STREAM_CODEC.decode(buffer);
            // personalHundredths is read from the decoded stack, so the network codec must carry
            // the exact hundredth value.
            helper.assertTrue(EmfReaderItem.reading(decoded, player).personalHundredths() == 2438,
                    "Network codec preserves hundredths");
        } finally {
            buffer.release();
        }

        // decimal pads to two places (1 gives "0.01"), formats 6900 as "69.00", and shows "--.--"
        // for -1, which stands for a missing sample.
        helper.assertTrue(EmfScale.decimal(1).equals("0.01")
                        && EmfScale.decimal(6900).equals("69.00")
                        && EmfScale.decimal(-1).equals("--.--"),
                "Decimal formatting preserves zero padding, cap and missing samples");

        // This ends the off-hand use started above before the player is discarded.
        player.stopUsingItem();
        player.discard();
        helper.succeed();
    }
}
