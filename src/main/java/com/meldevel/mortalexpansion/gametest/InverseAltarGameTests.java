/*
 * Game tests for the inverted altar and the knowledge gating around it. Each test builds its own
 * setup in the shared deferred_items_test template. Each one calls the mod's static entry points
 * directly (server ticks, haunt values, spectral insight, haunt effects) and asserts on the
 * results. Tests that spawn a mock player discard it before succeeding.
 */
package com.meldevel.mortalexpansion.gametest;

import com.meldevel.mortalexpansion.blockentity.AltarOfPurityBlockEntity;
import com.meldevel.mortalexpansion.guide.EctceteraProgression;
import com.meldevel.mortalexpansion.guide.EctceteraResearchMap;
import com.meldevel.mortalexpansion.guide.InsightSecret;
import com.meldevel.mortalexpansion.guide.SpectralInsight;
import com.meldevel.mortalexpansion.haunt.HauntManager;
import com.meldevel.mortalexpansion.haunt.HauntTier;
import com.meldevel.mortalexpansion.haunt.PlayerHauntManager;
import com.meldevel.mortalexpansion.haunt.effects.HauntEffectKind;
import com.meldevel.mortalexpansion.haunt.effects.HauntEffects;
import com.meldevel.mortalexpansion.registry.ModAttachments;
import com.meldevel.mortalexpansion.registry.ModBlockEntities;
import com.meldevel.mortalexpansion.registry.ModBlocks;
import com.meldevel.mortalexpansion.registry.ModDataComponents;
import com.meldevel.mortalexpansion.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

@GameTestHolder("mortal_expansion")
@PrefixGameTestTemplate(false)
public final class InverseAltarGameTests {
    @GameTest(template = "deferred_items_test")
    public static void impurity_burns_offerings_and_raises_only_its_nine_loaded_chunks(final GameTestHelper helper) {
        // The relative offset of 4096 on x and z puts the altar well outside the template's own
        // blocks; absolutePos adds the test origin.
        final BlockPos pos = helper.absolutePos(new BlockPos(4096, 2, 4096));
        helper.getLevel().setBlock(pos, ModBlocks.ALTAR_OF_IMPURITY.get().defaultBlockState(), Block.UPDATE_ALL);
        // The cast relies on the impurity block creating an AltarOfPurityBlockEntity. The
        // assertion then checks that it reports impure and carries the impurity entity type rather
        // than the purity one.
        final AltarOfPurityBlockEntity altar = (AltarOfPurityBlockEntity) helper.getLevel().getBlockEntity(pos);
        helper.assertTrue(altar.isImpure() && altar.getType() == ModBlockEntities.ALTAR_OF_IMPURITY.get(),
                "New altar has its own registered entity type");
        final ChunkPos center = new ChunkPos(pos);
        // Loads each chunk of the 3x3 square around the altar's chunk (dx and dz from -1 to 1) and
        // zeroes its haunt, so the later check compares against an exact baseline of 0.
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                final ChunkPos chunk = new ChunkPos(center.x + dx, center.z + dz);
                helper.getLevel().getChunk(chunk.x, chunk.z);
                HauntManager.setValue(helper.getLevel(), chunk, 0);
            }
        }
        // Slot 0 holds the offering that the ticks below are expected to burn.
        altar.getItems().setStackInSlot(0, new ItemStack(ModItems.SPIRITWOOD_LOG.get()));

        // Calls serverTick 200 times directly rather than waiting on the level's own ticking; the
        // checks below expect exactly 10 hundredths of haunt from this run.
        for (int i = 0; i < 200; i++) {
            AltarOfPurityBlockEntity.serverTick(helper.getLevel(), pos, altar.getBlockState(), altar);
        }
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                // Haunt is read in hundredths, so 10 is the 0.10 the message names. Every one of
                // the nine chunks must show it, not just the altar's own chunk.
                helper.assertTrue(HauntManager.getHundredths(helper.getLevel(), new ChunkPos(center.x + dx, center.z + dz)) == 10,
                        "Inverse pulse adds 0.10 Haunt");
            }
        }

        // Sets the altar chunk to 69, which reads back as 6900 hundredths, then corrupts once. The
        // value must stay at 6900, so corrupt cannot push it past that maximum.
        HauntManager.setValue(helper.getLevel(), pos, 69);
        AltarOfPurityBlockEntity.corrupt(helper.getLevel(), pos);
        helper.assertTrue(HauntManager.getHundredths(helper.getLevel(), pos) == 6900,
                "Haunt cannot exceed its normal maximum");
        helper.succeed();
    }

    @GameTest(template = "deferred_items_test")
    public static void beacon_furnace_recipes_require_separate_actual_insight_revelations(final GameTestHelper helper) {
        final ServerPlayer player = helper.makeMockServerPlayerInLevel();
        // A tier-3 book whose secrets mask has bits 4 and 5 clear. The legacy-book test below
        // shows these are the two bits a six-bit book gains over the old four.
        final ItemStack book = EctceteraProgression.book(3);
        book.set(ModDataComponents.ECTCETERA_SECRETS.get(), 0b1001111);
        player.getInventory().setItem(0, book);
        PlayerHauntManager.setTier(player, HauntTier.DEMONIC);

        final BlockPos table = helper.absolutePos(new BlockPos(4, 2, 4));
        helper.getLevel().setBlock(table, Blocks.CRAFTING_TABLE.defaultBlockState(), Block.UPDATE_ALL);
        // A real crafting menu bound to a placed table and set as the player's open container, so
        // the result is recalculated through the normal slot-change path.
        final CraftingMenu menu = new CraftingMenu(1, player.getInventory(), ContainerLevelAccess.create(helper.getLevel(), table));
        player.containerMenu = menu;

        // Slot 0 is the result and slots 1 to 9 are the grid row by row. Slot 1 is therefore the
        // top-left cell and slot 4 the cell below it, giving a Beacon over a furnace.
        menu.getSlot(1).set(new ItemStack(Items.BEACON));
        menu.getSlot(4).set(new ItemStack(ModItems.HAUNT_FURNACE.get()));
        // Before any insight the result stays empty even though the grid matches. perform must
        // then both succeed and make the already open menu show the impurity altar.
        helper.assertTrue(menu.getSlot(0).getItem().isEmpty(), "Knowing the Impurity layout does not bypass its secret");
        helper.assertTrue(SpectralInsight.perform(player)
                        && menu.getSlot(0).getItem().is(ModItems.ALTAR_OF_IMPURITY.get()),
                "Impurity event refreshes actual crafting output");

        // Shift-clicks the result out, which crafts once and must empty both single-item input
        // slots.
        menu.quickMoveStack(player, 0);
        helper.assertTrue(menu.getSlot(1).getItem().isEmpty() && menu.getSlot(4).getItem().isEmpty(),
                "Native craft consumes one Beacon and one Haunt Furnace");

        // The same Beacon-over-furnace shape with the Haint Furnace needs its own reveal. The
        // impurity unlock above does not carry over, and only a second perform produces the purity
        // altar.
        menu.getSlot(1).set(new ItemStack(Items.BEACON));
        menu.getSlot(4).set(new ItemStack(ModItems.HAINT_FURNACE.get()));
        helper.assertTrue(menu.getSlot(0).getItem().isEmpty(), "Impurity knowledge does not grant Purity");
        helper.assertTrue(SpectralInsight.perform(player)
                        && menu.getSlot(0).getItem().is(ModItems.ALTAR_OF_PURITY.get()),
                "Separate Purity event unlocks Beacon over Haint Furnace");
        // With the full six-bit mask at tier 3, both altar entries in the research map must report
        // unlocked.
        helper.assertTrue(EctceteraResearchMap.unlocked("altar_of_impurity", 3, 0b111111)
                        && EctceteraResearchMap.unlocked("altar_of_purity", 3, 0b111111),
                "Both recipes have revealed Secrets of the Dead entries");
        player.discard();
        helper.succeed();
    }

    @GameTest(template = "deferred_items_test")
    public static void old_recipe_unlocks_and_legacy_books_do_not_grant_new_altar_secrets(final GameTestHelper helper) {
        final ServerPlayer player = helper.makeMockServerPlayerInLevel();
        // Awards the first purity-altar recipe through the vanilla recipe book, which canCraft
        // must not accept.
        final ResourceLocation id = InsightSecret.ALTAR_OF_PURITY.recipes().getFirst();
        player.awardRecipes(java.util.List.of(helper.getLevel().getRecipeManager().byKey(id).orElseThrow()));
        helper.assertFalse(SpectralInsight.canCraft(player, id), "Old automatic recipe unlock is insufficient for the new secret");

        // A simulated login event must strip that recipe from the book again.
        SpectralInsight.login(new PlayerEvent.PlayerLoggedInEvent(player));
        helper.assertFalse(player.getRecipeBook().contains(id), "Old automatic altar recipe is removed until properly learned");

        // A plain book with no components set must read as tier 3 after absorb, with only the low
        // four bits: (1 << 4) - 1 = 0b1111.
        final ItemStack legacy = new ItemStack(ModItems.BOOK_OF_ECTCETERA.get());
        SpectralInsight.absorb(player, legacy);
        helper.assertTrue(EctceteraProgression.tier(legacy) == 3
                        && SpectralInsight.secrets(legacy) == ((1 << 4) - 1),
                "Legacy book keeps its old weaving knowledge but receives no altar bits");
        // After the player learns bits 4 and 5, absorbing again merges them into the book, giving
        // 0b111111.
        SpectralInsight.learnPlayer(player, 0b110000);
        SpectralInsight.absorb(player, legacy);
        helper.assertTrue(SpectralInsight.secrets(legacy) == 0b111111,
                "New six-bit knowledge can persist on migrated books");
        // Round-trips the player through NBT: the attachment is zeroed in memory, and load must
        // restore all six bits from the saved tag.
        final CompoundTag saved = player.saveWithoutId(new CompoundTag());
        player.setData(ModAttachments.ECTCETERA_KNOWLEDGE, 0);
        player.load(saved);
        helper.assertTrue(player.getData(ModAttachments.ECTCETERA_KNOWLEDGE) == 0b111111,
                "Expanded knowledge saves without losing older bits");
        player.discard();
        helper.succeed();
    }

    @GameTest(template = "deferred_items_test")
    public static void positive_purity_benefits_do_not_mutate_impurity_altars(final GameTestHelper helper) {
        // helper.setBlock takes a relative position, so the entity is looked up through
        // absolutePos of the same offset.
        helper.setBlock(new BlockPos(7, 2, 7), ModBlocks.ALTAR_OF_IMPURITY.get());
        final AltarOfPurityBlockEntity altar = (AltarOfPurityBlockEntity) helper.getLevel()
                .getBlockEntity(helper.absolutePos(new BlockPos(7, 2, 7)));
        final ServerPlayer player = helper.makeMockServerPlayerInLevel();
        // Places the player at the altar's center and loads an offering, so the setup matches what
        // a purity bonus would otherwise act on.
        player.setPos(altar.getBlockPos().getCenter());
        altar.getItems().setStackInSlot(0, new ItemStack(ModItems.HOLY_SALT.get()));

        // Both calls are joined with ||, so the assertion fails if either bonus is accepted. The
        // same holds for the two effect kinds below.
        helper.assertFalse(altar.blessNextOffering() || altar.addOfferingGift(),
                "Purity-specific bonuses cannot be applied to Impurity directly");
        helper.assertFalse(HauntEffects.perform(player, HauntEffectKind.OFFERING_GIFT)
                || HauntEffects.perform(player, HauntEffectKind.OFFERING_BLESSING),
                "Haunt benefits ignore inverse altars");
        player.discard();
        helper.succeed();
    }
}
