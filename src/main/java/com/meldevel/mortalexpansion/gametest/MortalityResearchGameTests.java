/*
 * Game tests for mortality research, run in the "deferred_items_test" structure. Offered materials
 * add points to a per-player bonus, capped at 100 and kept in player attachments. A full charge
 * reveals the next Ectcetera secret once both the book and the haunt tier allow it; otherwise the
 * charge stays stored. The tests also cover haunt event rolls and the random command spending that
 * charge, the station's crafting recipe surviving a network roundtrip, and the station menu
 * button. Most tests build a mock player, set attachments and tier directly instead of playing up
 * to that state, assert, then discard the player.
 */
package com.meldevel.mortalexpansion.gametest;

import com.meldevel.mortalexpansion.blockentity.MortalityResearchStationBlockEntity;
import com.meldevel.mortalexpansion.command.HauntEffectCommands;
import com.meldevel.mortalexpansion.guide.EctceteraProgression;
import com.meldevel.mortalexpansion.guide.SpectralInsight;
import com.meldevel.mortalexpansion.haunt.HauntTier;
import com.meldevel.mortalexpansion.haunt.MortalityResearch;
import com.meldevel.mortalexpansion.haunt.PlayerHauntManager;
import com.meldevel.mortalexpansion.haunt.effects.HauntEventController;
import com.meldevel.mortalexpansion.haunt.effects.HauntProtection;
import com.meldevel.mortalexpansion.menu.MortalityResearchStationMenu;
import com.meldevel.mortalexpansion.recipe.MortalityResearchStationRecipe;
import com.meldevel.mortalexpansion.registry.ModAttachments;
import com.meldevel.mortalexpansion.registry.ModBlocks;
import com.meldevel.mortalexpansion.registry.ModDataComponents;
import com.meldevel.mortalexpansion.registry.ModItems;

import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundUpdateRecipesPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

@GameTestHolder("mortal_expansion")
@PrefixGameTestTemplate(false)
public final class MortalityResearchGameTests {
    @GameTest(template = "deferred_items_test")
    public static void full_research_immediately_reveals_once_even_during_benefit_cooldown(GameTestHelper h) {
        ServerPlayer p = h.makeMockServerPlayerInLevel();
        // The book sits in inventory slot 0, where the research code finds it; its secrets start
        // at 0, which the partial-research assertion relies on.
        ItemStack book = EctceteraProgression.book(2); p.getInventory().setItem(0, book);
        SpectralInsight.learnPlayer(p, 64); PlayerHauntManager.setTier(p, HauntTier.SUPERNATURAL);
        // Sets a benefit cooldown 20 * 60 = 1200 past HauntProtection.now, so the revelation must
        // happen even while random benefits are blocked.
        var cd = HauntProtection.state(p); cd.putLong("BenefitCooldownUntil", HauntProtection.now(p) + 20 * 60); HauntProtection.state(p, cd);
        ItemStack ecto = new ItemStack(ModItems.PURE_ECTOPLASM.get(), 5);
        // Each pure ectoplasm adds 20 points and uses one item, so four calls give 4 * 20 = 80 and
        // leave one item.
        for (int i = 0; i < 4; i++) h.assertTrue(MortalityResearch.contribute(p, ecto), "Research accepts the chosen material");
        h.assertTrue(MortalityResearch.bonus(p) == 80 && SpectralInsight.secrets(book) == 0, "Partial research does not force a revelation");
        h.assertTrue(MortalityResearch.contribute(p, ecto) && ecto.isEmpty(), "The final offering is consumed once");
        // The fifth offering brings the charge to 100, and the secret appears at once without any
        // event roll. The player had learned 64, so book and attachment both end at 65.
        h.assertTrue(SpectralInsight.secrets(book) == 65 && p.getData(ModAttachments.ECTCETERA_KNOWLEDGE) == 65, "Reaching 100 immediately reveals Ectothread without a random event");
        h.assertTrue(MortalityResearch.bonus(p) == 0 && p.getData(ModAttachments.MORTALITY_RESEARCH_ECTO) == 0, "Successful revelation clears the charge and checkbox selection");
        // With the charge back at 0, complete must refuse, so a second call cannot add a 66th
        // secret.
        h.assertTrue(!MortalityResearch.complete(p) && SpectralInsight.secrets(book) == 65, "Completion cannot reveal multiple secrets or run again with an empty charge");
        // After research, ready is expected to be false for the false argument and true for the
        // true argument.
        h.assertTrue(!HauntEventController.ready(p, false) && HauntEventController.ready(p, true), "Research starts only the benefit cooldown");
        p.discard(); h.succeed();
    }

    @GameTest(template = "deferred_items_test")
    public static void blocked_full_research_survives_until_book_and_haunt_are_eligible(GameTestHelper h) {
        ServerPlayer p = h.makeMockServerPlayerInLevel();
        ItemStack book = EctceteraProgression.book(0); p.getInventory().setItem(0, book);
        SpectralInsight.learnPlayer(p, 64); PlayerHauntManager.setTier(p, HauntTier.NATURAL);
        // Setting 95 directly means one bone (5 points) reaches exactly 100.
        p.setData(ModAttachments.MORTALITY_RESEARCH_BONUS, 95);
        ItemStack bone = new ItemStack(Items.BONE, 2);
        // The book is tier 0 and the haunt tier is only NATURAL, so the charge cannot be spent; it
        // must be stored at 100, and just one bone is consumed (2 → 1).
        h.assertTrue(MortalityResearch.contribute(p, bone) && MortalityResearch.bonus(p) == 100 && bone.getCount() == 1, "Ineligible full charge is stored instead of lost");
        h.assertFalse(MortalityResearch.contribute(p, bone), "A full waiting charge does not consume more materials");
        // Raising the tier component on the stored book stack satisfies the book requirement but
        // not the haunt tier.
        book.set(ModDataComponents.ECTCETERA_TIER.get(), 2); h.assertFalse(MortalityResearch.complete(p), "Book upgrade alone cannot bypass personal Haunt requirements");
        PlayerHauntManager.setTier(p, HauntTier.SUPERNATURAL);
        // Reaching SUPERNATURAL is enough for complete to spend the stored 100 and lift secrets
        // from 64 to 65.
        h.assertTrue(MortalityResearch.complete(p) && SpectralInsight.secrets(book) == 65 && MortalityResearch.bonus(p) == 0, "Stored charge reveals the next recipe as soon as it is eligible");
        p.discard(); h.succeed();
    }

    @GameTest(template = "deferred_items_test")
    public static void loaded_recipes_sync_in_the_login_packet(GameTestHelper h) {
        var recipes = h.getLevel().getRecipeManager().getRecipes();
        // Uses the first loaded recipe whose value is a MortalityResearchStationRecipe;
        // orElseThrow fails the test if none is registered.
        var recipe = recipes.stream().filter(r -> r.value() instanceof MortalityResearchStationRecipe).findFirst().orElseThrow();
        // The Unpooled Netty buffer is reference counted, so it is released in finally even when an
        // assertion throws.
        var buffer = new RegistryFriendlyByteBuf(io.netty.buffer.Unpooled.buffer(), h.getLevel().registryAccess());
        try {
            var codec = ClientboundUpdateRecipesPacket.STREAM_CODEC;
            // Encodes the whole recipe list, as the login packet does, so a faulty serializer for
            // any recipe type would show up here.
            codec.encode(buffer, new ClientboundUpdateRecipesPacket(recipes));
            var packet = codec.decode(buffer);
            // Matching counts plus zero leftover bytes show that decoding read exactly what was
            // written; a serializer that reads too few or too many bytes would break one check or
            // throw.
            h.assertTrue(packet.getRecipes().size() == recipes.size() && buffer.readableBytes() == 0, "The complete login recipe packet roundtrips without desynchronizing the buffer");
            // Finds the decoded copy by the original recipe id and does not rely on list order.
            var decoded = packet.getRecipes().stream().filter(r -> r.id().equals(recipe.id())).findFirst().orElseThrow().value();
        h.assertTrue(decoded instanceof MortalityResearchStationRecipe && decoded.getResultItem(h.getLevel().registryAccess()).is(ModItems.MORTALITY_RESEARCH_STATION.get()), "The client receives the research station recipe with the correct serializer and result");
            var book = EctceteraProgression.book(2);
            // Row-major 3x3 grid: book in the top centre, salt/obsidian/salt in the middle row,
            // three obsidian along the bottom.
            var input = CraftingInput.of(3, 3, java.util.List.of(
                    ItemStack.EMPTY, book, ItemStack.EMPTY,
                    new ItemStack(ModItems.HOLY_SALT.get()), new ItemStack(Items.OBSIDIAN), new ItemStack(ModItems.HOLY_SALT.get()),
                    new ItemStack(Items.OBSIDIAN), new ItemStack(Items.OBSIDIAN), new ItemStack(Items.OBSIDIAN)));
        // The cast cannot fail here because the instanceof assertion above throws first.
        var typed = (MortalityResearchStationRecipe) decoded;
            // Index 1 of the remaining items is the top-centre book slot, which must hand back the
            // same book with its components.
            h.assertTrue(typed.matches(input, h.getLevel())
                    && ItemStack.isSameItemSameComponents(typed.getRemainingItems(input).get(1), book),
                    "The network-decoded recipe keeps its crafting pattern and retained upgraded book");
        } finally { buffer.release(); }
        // Runs after finally has released the buffer, so success is reported only once every
        // assertion has passed.
        h.succeed();
    }

    @GameTest(template = "deferred_items_test")
    public static void materials_stack_but_raw_and_purified_types_cannot_mix(GameTestHelper h) {
        ServerPlayer p = h.makeMockServerPlayerInLevel();
        ItemStack raw = new ItemStack(ModItems.RAW_ECTOPLASM.get(), 2);
        // Rotten flesh is worth 1 point per item.
        h.assertTrue(MortalityResearch.contribute(p, new ItemStack(Items.ROTTEN_FLESH)) && MortalityResearch.bonus(p) == 1, "Flesh adds one point");
        // Points so far: flesh 1 + bone 5 + raw ectoplasm 10 + 10 = 26. The two raw calls use up
        // the 2-item stack, one item per call.
        MortalityResearch.contribute(p, new ItemStack(Items.BONE)); MortalityResearch.contribute(p, raw); MortalityResearch.contribute(p, raw);
        h.assertTrue(MortalityResearch.bonus(p) == 26 && raw.isEmpty(), "Bones and repeated chosen-type ectoplasm stack their exact bonuses");
        ItemStack pure = new ItemStack(ModItems.PURE_ECTOPLASM.get());
        // The first ectoplasm offered fixes the type for the current charge, so pure is rejected
        // while a raw charge is pending.
        h.assertFalse(MortalityResearch.contribute(p, pure), "Cannot mix purified ectoplasm into a raw bonus");
        h.assertTrue(pure.getCount() == 1, "Rejected research preserves material");
        // spent clears both the points and the chosen type, so one pure item starts a fresh charge
        // at 20.
        MortalityResearch.spent(p); MortalityResearch.contribute(p, pure); h.assertTrue(MortalityResearch.bonus(p) == 20, "A new bonus may choose purified instead");
        p.setData(ModAttachments.MORTALITY_RESEARCH_BONUS, 100); ItemStack bone = new ItemStack(Items.BONE);
        // Passes only if contribute refuses and the bone stack is left untouched.
        h.assertFalse(MortalityResearch.contribute(p, bone) || bone.isEmpty(), "Full bonus cannot waste more materials");
        p.discard(); h.succeed();
    }

    @GameTest(template = "deferred_items_test")
    public static void station_recipe_retains_the_exact_book_and_consumes_salt_obsidian(GameTestHelper h) {
        ServerPlayer p = h.makeMockServerPlayerInLevel();
        // The table goes at structure-relative (4,2,4), turned into world coordinates for setBlock
        // and the container access.
        BlockPos pos = h.absolutePos(new BlockPos(4, 2, 4));
        h.getLevel().setBlock(pos, Blocks.CRAFTING_TABLE.defaultBlockState(), Block.UPDATE_ALL);
        // In a CraftingMenu, slot 0 is the result and slots 1–9 are the 3x3 grid in row order. So
        // slot 2 is the top centre, 4 and 6 are the middle-row sides, and 5, 7, 8, 9 are the
        // middle centre and the bottom row.
        var menu = new CraftingMenu(1, p.getInventory(), ContainerLevelAccess.create(h.getLevel(), pos));
        p.containerMenu = menu;
        ItemStack book = EctceteraProgression.book(2);
        // A secret count and a custom name are added so the check that the book comes back
        // unchanged covers more than the tier.
        book.set(ModDataComponents.ECTCETERA_SECRETS.get(), 7); book.set(DataComponents.CUSTOM_NAME, Component.literal("My memories"));
        // The player learns 64 secrets before the grid is filled.
        SpectralInsight.learnPlayer(p, 64);
        menu.getSlot(2).set(book.copy());
        for (var i : new int[]{4, 6}) menu.getSlot(i).set(new ItemStack(ModItems.HOLY_SALT.get()));
        for (var i : new int[]{5, 7, 8, 9}) menu.getSlot(i).set(new ItemStack(Items.OBSIDIAN));
        h.assertTrue(menu.getSlot(0).getItem().is(ModItems.MORTALITY_RESEARCH_STATION.get()), "Enchanting-table-style pattern matches");
        // A shift-click on the result slot crafts once, which runs the recipe's remaining-items
        // logic.
        menu.quickMoveStack(p, 0);
        h.assertTrue(ItemStack.isSameItemSameComponents(menu.getSlot(2).getItem(), book) && menu.getSlot(2).getItem().getCount() == 1, "Returned book keeps name, upgrade and secrets");
        // Each of the six salt and obsidian slots held one item, so an empty slot means exactly
        // one was consumed.
        for (var i : new int[]{4, 5, 6, 7, 8, 9}) h.assertTrue(menu.getSlot(i).getItem().isEmpty(), "Only the two salts and four obsidian are consumed");
        p.discard(); h.succeed();
    }

    @GameTest(template = "deferred_items_test")
    public static void a_full_bonus_redirects_the_next_eligible_risk_to_real_insight_even_in_garb(GameTestHelper h) {
        ServerPlayer p = h.makeMockServerPlayerInLevel();
        ItemStack book = EctceteraProgression.book(2); p.getInventory().setItem(0, book);
        PlayerHauntManager.setTier(p, HauntTier.SUPERNATURAL);
        p.setItemSlot(EquipmentSlot.HEAD, new ItemStack(ModItems.GHOST_GARB_HELMET.get()));
        p.setItemSlot(EquipmentSlot.CHEST, new ItemStack(ModItems.GHOST_GARB_CHESTPLATE.get()));
        p.setItemSlot(EquipmentSlot.LEGS, new ItemStack(ModItems.GHOST_GARB_LEGGINGS.get()));
        p.setItemSlot(EquipmentSlot.FEET, new ItemStack(ModItems.GHOST_GARB_BOOTS.get()));
        // Starts from a full charge with the chosen-type attachment set to 2, while the player
        // wears the full ghost garb set.
        p.setData(ModAttachments.MORTALITY_RESEARCH_BONUS, 100); p.setData(ModAttachments.MORTALITY_RESEARCH_ECTO, 2);
        // A fixed seed makes the sequence of rolls repeatable.
        p.getRandom().setSeed(42L);
        // Rolls until the charge is spent, up to 1000 times, so an eligible roll would have to be
        // redirected for the next assertions to pass.
        for (int i = 0; i < 1000 && MortalityResearch.bonus(p) > 0; i++) HauntEventController.rollPool(p, true);
        h.assertTrue(SpectralInsight.secrets(book) == 64 && MortalityResearch.bonus(p) == 0 && p.getData(ModAttachments.MORTALITY_RESEARCH_ECTO) == 0,
                "Eligible next selection reveals exactly one secret and resets the combination");
        h.assertTrue(HauntEventController.ready(p, true) && !HauntEventController.ready(p, false),
                "Redirected Insight spends only benefit cooldown");
        // 0.2 plus 20 points at 0.01 each gives 0.40. A tolerance is used because the result is a
        // double.
        h.assertTrue(Math.abs(MortalityResearch.chance(0.2, 20) - 0.40) < 0.00001, "Twenty research points add twenty percentage points");
        PlayerHauntManager.setTier(p, HauntTier.DEAD_RISING);
        p.setData(ModAttachments.MORTALITY_RESEARCH_BONUS, 100);
        // At DEAD_RISING the "random" trigger returns 1 and spends the refilled charge, taking
        // secrets to 65.
        h.assertTrue(HauntEffectCommands.trigger(p.createCommandSourceStack().withPermission(Commands.LEVEL_GAMEMASTERS), p, "random") == 1
                && SpectralInsight.secrets(book) == 65 && MortalityResearch.bonus(p) == 0,
                "Random command honors research while retaining actual secret requirements");
        // With a partial charge of 10, the named "good_potion" trigger is expected to leave the
        // charge unchanged.
        p.setData(ModAttachments.MORTALITY_RESEARCH_BONUS, 10);
        HauntEffectCommands.trigger(p.createCommandSourceStack().withPermission(Commands.LEVEL_GAMEMASTERS), p, "good_potion");
        h.assertTrue(MortalityResearch.bonus(p) == 10, "Explicitly named commands do not spend research");
        p.discard(); h.succeed();
    }

    @GameTest(template = "deferred_items_test")
    public static void unavailable_secrets_preserve_pending_research_and_complete_knowledge_rejects_materials(GameTestHelper h) {
        ServerPlayer p = h.makeMockServerPlayerInLevel();
        ItemStack early = EctceteraProgression.book(1);
        // A tier 1 book holding 64 secrets, with the player also at 64 knowledge, has no next
        // secret it can reveal.
        early.set(ModDataComponents.ECTCETERA_SECRETS.get(), 64);
        p.getInventory().setItem(0, early);
        p.setData(ModAttachments.ECTCETERA_KNOWLEDGE, 64); PlayerHauntManager.setTier(p, HauntTier.SUPERNATURAL);
        MortalityResearch.contribute(p, new ItemStack(Items.BONE));
        h.assertFalse(MortalityResearch.ready(p), "Bone book cannot reveal a secret yet");
        // Twenty ordinary (false) rolls must keep the 5 points from the single bone.
        for (int i = 0; i < 20; i++) HauntEventController.rollPool(p, false);
        h.assertTrue(MortalityResearch.bonus(p) == 5, "Ordinary events cannot waste research while revelation is impossible");
        // With knowledge set to 127, which the message treats as every secret known, contribute
        // must refuse and the flesh must remain.
        p.setData(ModAttachments.ECTCETERA_KNOWLEDGE, 127); ItemStack flesh = new ItemStack(Items.ROTTEN_FLESH);
        h.assertFalse(MortalityResearch.contribute(p, flesh) || flesh.isEmpty(), "No research is consumed after every secret is known");
        p.discard(); h.succeed();
    }

    @GameTest(template = "deferred_items_test")
    public static void research_menu_is_player_bound_and_bonus_combination_persists(GameTestHelper h) {
        BlockPos pos = h.absolutePos(new BlockPos(7, 2, 7));
        h.getLevel().setBlock(pos, ModBlocks.MORTALITY_RESEARCH_STATION.get().defaultBlockState(), Block.UPDATE_ALL);
        var station = (MortalityResearchStationBlockEntity) h.getLevel().getBlockEntity(pos);
        // Placed at the station's centre, within the distance the button check needs.
        ServerPlayer p = h.makeMockServerPlayerInLevel(); p.setPos(pos.getCenter());
        station.getItems().setStackInSlot(0, new ItemStack(ModItems.RAW_ECTOPLASM.get(), 2));
        var menu = new MortalityResearchStationMenu(1, p.getInventory(), station);
        p.containerMenu = menu;
        // Button 0 takes one raw ectoplasm from station slot 0 (2 → 1) and credits 10 points to
        // the player who clicked.
        h.assertTrue(menu.clickMenuButton(p, 0) && MortalityResearch.bonus(p) == 10 && station.getItems().getStackInSlot(0).getCount() == 1, "Research button consumes exactly one material for its actor");
        ServerPlayer other = h.makeMockServerPlayerInLevel();
        h.assertTrue(MortalityResearch.bonus(other) == 0, "Station does not share research percentages between players");
        // Saves the player, clears the research with spent, then loads the save, so the bonus can
        // only come back through the saved data.
        var saved = p.saveWithoutId(new CompoundTag()); MortalityResearch.spent(p); p.load(saved);
        // After the single raw contribution, the chosen-type attachment reads 1.
        h.assertTrue(MortalityResearch.bonus(p) == 10 && p.getData(ModAttachments.MORTALITY_RESEARCH_ECTO) == 1, "Pending bonus and chosen type survive saving");
        // Moving 20 blocks away on x makes the same button call fail.
        p.setPos(pos.getCenter().add(20, 0, 0));
        h.assertFalse(menu.clickMenuButton(p, 0), "Remote button packets cannot consume research");
        p.discard(); other.discard(); h.succeed();
    }
}
