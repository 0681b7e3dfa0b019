/*
 * Game tests for the mod's Spirit merchant. They cover expertise progression and save/load of
 * trade state, how trade prices relate to crafting recipes, turning a villager into a Spirit
 * through an inscribed grave and back, and the vanilla merchant menu flow. Two private helpers
 * build shared fixtures: grave places and inscribes a grave at a fixed spot, and villager spawns a
 * marked desert villager beside it. Each test creates its own entities, calls SpiritEntity,
 * SpiritTrades, SpiritWorkstations and SpiritInteraction directly rather than waiting for ticks,
 * and calls succeed once every assertion has passed.
 */
package com.meldevel.mortalexpansion.gametest;

import com.meldevel.mortalexpansion.blockentity.GraveBlockEntity;
import com.meldevel.mortalexpansion.entity.mob.SpiritEntity;
import com.meldevel.mortalexpansion.entity.mob.SpiritTrades;
import com.meldevel.mortalexpansion.entity.mob.SpiritWorkstations;
import com.meldevel.mortalexpansion.quest.SpiritInteraction;
import com.meldevel.mortalexpansion.registry.ModBlocks;
import com.meldevel.mortalexpansion.registry.ModEntities;
import com.meldevel.mortalexpansion.registry.ModItems;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.npc.VillagerType;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/**
 * The namespace ties these tests to the mod, and turning the class-name prefix off means
 * "deferred_items_test" is used as the template name as written.
 */
@GameTestHolder("mortal_expansion")
@PrefixGameTestTemplate(false)
public final class SpiritVillagerGameTests {
    /**
     * Places a grave at relative (4, 2, 4), converted to world coordinates, and inscribes it with
     * name. Naming is opened for a temporary mock player before the inscription is submitted. That
     * player is discarded afterwards so it does not stay in the level. The cast expects the grave
     * block to create a GraveBlockEntity.
     */
    private static GraveBlockEntity grave(GameTestHelper helper, String name) {
        BlockPos pos = helper.absolutePos(new BlockPos(4, 2, 4));
        helper.getLevel().setBlock(pos, ModBlocks.GRAVE.get().defaultBlockState(), Block.UPDATE_ALL);
        GraveBlockEntity grave = (GraveBlockEntity) helper.getLevel().getBlockEntity(pos);
        ServerPlayer player = helper.makeMockServerPlayerInLevel();
        grave.beginNaming(player);
        helper.assertTrue(grave.trySetInscription(player, name), "Inscription accepted");
        player.discard();
        return grave;
    }

    /**
     * Spawns an AI-less villager centred on the block east of pos, so it stays where it is put.
     * The custom name, desert type and three bread in slot 0 act as markers that later assertions
     * check after conversion and reversion. Calling this twice with the same pos stacks both
     * villagers on one spot.
     */
    private static Villager villager(GameTestHelper helper, BlockPos pos) {
        Villager villager = EntityType.VILLAGER.create(helper.getLevel());
        villager.moveTo(pos.getX() + 1.5, pos.getY(), pos.getZ() + 0.5, 0, 0);
        villager.setNoAi(true);
        villager.setCustomName(Component.literal("Test Villager"));
        villager.setVillagerData(villager.getVillagerData().setType(VillagerType.DESERT));
        villager.getInventory().setItem(0, new ItemStack(Items.BREAD, 3));
        helper.getLevel().addFreshEntity(villager);
        return villager;
    }

    @GameTest(template = "deferred_items_test")
    public static void expertise_unlocks_tiers_and_survives_reload(GameTestHelper helper) {
        // The Spirit is created but never added to the level, so only its trade logic and NBT are
        // exercised.
        SpiritEntity spirit = ModEntities.SPIRIT.get().create(helper.getLevel());
        helper.assertTrue(spirit.getOffers().size() == 2 && spirit.getExpertise() == 1 && spirit.showProgressBar(),
                "Novice only has starter trades and expertise bar");

        // trades[i] is how many times offer offerIndices[i] is used in stage i. Each tier adds two
        // offers, so 0, 2 and 4 are the first offers of tiers 1 to 3, and 6 and 7 are both Expert
        // offers.
        int[] trades = {5, 12, 8, 4, 3};
        int[] offerIndices = {0, 2, 4, 6, 7};
        for (int stage = 0; stage < trades.length; stage++) {
            MerchantOffer offer = spirit.getOffers().get(offerIndices[stage]);
            for (int n = 0; n < trades[stage]; n++) {
                helper.assertFalse(offer.isOutOfStock(), "Progression uses available stock");
                ItemStack a = offer.getCostA().copy();
                ItemStack b = offer.getCostB().copy();
                // The payment is copied, and take must use it up completely, so a trade only
                // counts when the exact price is paid.
                helper.assertTrue(offer.take(a, b) && a.isEmpty() && b.isEmpty(), "Full payment consumed before XP is awarded");
                spirit.notifyTrade(offer);
            }
            // Expected tier after each stage. For example, 5 novice trades reach tier 2 with 4
            // offers. The 4 trades of offer 6 leave the tier at 4 with 8 offers, and the 3 trades
            // of offer 7 then reach 5 with 10 offers.
            int expected = new int[]{2, 3, 4, 4, 5}[stage];
            helper.assertTrue(spirit.getExpertise() == expected && spirit.getOffers().size() == expected * 2,
                    "Only earned tiers unlock; previous offers are not duplicated");
        }
        // 255 XP is past the vanilla Master threshold of 250.
        helper.assertTrue(spirit.getVillagerXp() == 255 && spirit.getExpertise() == 5, "Vanilla Master XP threshold");

        // Offer 6 was traded 4 times. It must still read out of stock after loading, so use counts
        // are saved along with the catalog.
        CompoundTag saved = spirit.saveWithoutId(new CompoundTag());
        SpiritEntity loaded = ModEntities.SPIRIT.get().create(helper.getLevel());
        loaded.load(saved);
        helper.assertTrue(loaded.getExpertise() == 5 && loaded.getVillagerXp() == 255 && loaded.getOffers().size() == 10
                        && loaded.getOffers().get(6).isOutOfStock(),
                "Tier, XP, unlocks, and limited stock persist");

        // Removing these three keys imitates an older save. Loading it into the already-populated
        // instance must reset the Spirit to tier 1 with 0 XP and two offers, not keep the earlier
        // state.
        CompoundTag legacy = saved.copy();
        legacy.remove("SpiritTradeCatalog");
        legacy.remove("SpiritExpertise");
        legacy.remove("SpiritTradeXp");
        loaded.load(legacy);
        helper.assertTrue(loaded.getExpertise() == 1 && loaded.getVillagerXp() == 0 && loaded.getOffers().size() == 2,
                "Legacy flat catalog becomes balanced novice trades");
        helper.succeed();
    }

    @GameTest(template = "deferred_items_test")
    public static void assembly_trades_retain_recipe_material_costs(GameTestHelper helper) {
        MerchantOffers offers = new MerchantOffers();
        // Tier 5 is requested so the offers of every tier are generated and checked.
        SpiritTrades.populate(offers, 5);
        for (MerchantOffer offer : offers) {
            ItemStack result = offer.getResult();
            if (result.getItem() instanceof ArmorItem) {
                ResourceLocation id = BuiltInRegistries.ITEM.getKey(result.getItem());
                // The recipe is looked up under the result item's own id. orElseThrow fails the
                // test if no such recipe exists.
                Recipe<?> recipe = helper.getLevel().getRecipeManager().byKey(id).orElseThrow().value();
                // Counts only filled recipe cells. For example, a shape with five filled cells
                // requires costB to hold at least 5 items.
                long materialCost = recipe.getIngredients().stream().filter(ingredient -> !ingredient.isEmpty()).count();
                helper.assertTrue(offer.getCostB().getCount() >= materialCost && offer.getCostA().is(Items.EMERALD),
                        "Armor trade consumes at least the real crafting ingredient count plus assembly fee");
                // Every filled cell must accept the costB item, so the armor recipe must use one
                // material throughout.
                helper.assertTrue(recipe.getIngredients().stream()
                                .filter(ingredient -> !ingredient.isEmpty())
                                .allMatch(ingredient -> ingredient.test(offer.getCostB())),
                        "Trade material matches recipe thread");
            }
            // Armor offers also reach this point. Only thread results go on to the checks below.
            if (!result.is(ModItems.ECTOTHREAD.get()) && !result.is(ModItems.PURIFIED_ECTOTHREAD.get())) {
                continue;
            }
            ResourceLocation id = BuiltInRegistries.ITEM.getKey(result.getItem());
            Recipe<?> recipe = helper.getLevel().getRecipeManager().byKey(id).orElseThrow().value();
            // The thread offer must give exactly the recipe's output count and take one item that
            // matches at least one of the recipe's ingredients.
            helper.assertTrue(result.getCount() == recipe.getResultItem(helper.getLevel().registryAccess()).getCount()
                            && offer.getCostB().getCount() == 1
                            && recipe.getIngredients().stream().anyMatch(ingredient -> ingredient.test(offer.getCostB())),
                    "Thread trade retains recipe output and matching ectoplasm core");
            // The emerald fee in costA stands in for the string input of the recipe.
            helper.assertTrue(offer.getCostA().is(Items.EMERALD) && offer.getCostA().getCount() >= 2,
                    "Fee replaces the eight string input");
        }
        helper.succeed();
    }

    @GameTest(template = "deferred_items_test")
    public static void engraved_grave_claims_one_eligible_villager(GameTestHelper helper) {
        GraveBlockEntity grave = grave(helper, "Villager");
        // Both villagers share one position, so both are candidates for the same grave.
        Villager first = villager(helper, grave.getBlockPos());
        Villager second = villager(helper, grave.getBlockPos());
        // A single tick is expected to convert a villager and record the Spirit's UUID on the
        // grave.
        SpiritWorkstations.tick(helper.getLevel(), grave);
        helper.assertTrue(grave.getSpiritWorker() != null, "Workstation claims a Spirit");
        SpiritEntity spirit = (SpiritEntity) helper.getLevel().getEntity(grave.getSpiritWorker());
        helper.assertTrue(spirit.graveCreated() && spirit.getCustomName().getString().equals("Test Villager"),
                "Converted villager name and provenance retained");
        helper.assertTrue(spirit.getInventory().getItem(0).is(Items.BREAD)
                && spirit.getInventory().getItem(0).getCount() == 3, "Inventory preserved");
        // A second tick must not claim the remaining villager. The XOR below holds only when
        // exactly one of the two was removed.
        SpiritWorkstations.tick(helper.getLevel(), grave);
        helper.assertTrue(first.isRemoved() != second.isRemoved(), "Exactly one villager per workstation");
        // Replacing the grave with air must revert the worker at once, without any further ticks.
        helper.getLevel().setBlock(grave.getBlockPos(), Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        helper.assertTrue(spirit.isRemoved(), "Breaking grave immediately reverts its worker");
        // A box inflated by 4 around the grave catches the untouched villager and the reverted
        // one.
        List<Villager> villagers = helper.getLevel().getEntitiesOfClass(Villager.class,
                new AABB(grave.getBlockPos()).inflate(4));
        helper.assertTrue(villagers.size() == 2, "Both villagers present after reversion");
        for (Villager v : villagers) {
            helper.assertTrue(v.getVillagerData().getProfession() == VillagerProfession.NONE
                            && v.getVillagerData().getType() == VillagerType.DESERT
                            && v.getInventory().getItem(0).getCount() == 3,
                    "Reversion preserves type and inventory, returns jobless");
        }
        helper.succeed();
    }

    @GameTest(template = "deferred_items_test")
    public static void spirit_trading_uses_vanilla_menu_and_payment(GameTestHelper helper) {
        SpiritEntity spirit = ModEntities.SPIRIT.get().create(helper.getLevel());
        BlockPos pos = helper.absolutePos(new BlockPos(5, 2, 5));
        // Unlike the first test, this Spirit is added to the level so the player can open a menu
        // on it.
        spirit.moveTo(pos.getX(), pos.getY(), pos.getZ());
        helper.getLevel().addFreshEntity(spirit);
        ServerPlayer player = helper.makeMockServerPlayerInLevel();
        // Placing the player on the Spirit keeps the interaction within reach.
        player.setPos(spirit.position());

        // Right-clicking opens an options step first. The trading menu opens only after option 0
        // is chosen with the player's current token.
        helper.assertTrue(spirit.mobInteract(player, InteractionHand.MAIN_HAND).consumesAction(),
                "Options interaction accepted");
        helper.assertTrue(!(player.containerMenu instanceof MerchantMenu),
                "Right click does not skip the options");
        helper.assertTrue(SpiritInteraction.choose(player, SpiritInteraction.token(player), 0),
                "Trade button is accepted");
        helper.assertTrue(player.containerMenu instanceof MerchantMenu, "Vanilla trading screen opens");
        MerchantMenu menu = (MerchantMenu) player.containerMenu;

        // Five trades of offer 0 give 10 XP, which is 2 each. That reaches tier 2 and unlocks
        // offer 2, the thread trade used below.
        for (int i = 0; i < 5; i++) {
            spirit.notifyTrade(spirit.getOffers().getFirst());
        }
        helper.assertTrue(spirit.getExpertise() == 2 && spirit.getVillagerXp() == 10,
                "Trades unlock Apprentice expertise");
        // Selecting offer 2 and filling both payment slots makes the menu fill slot 2 with the
        // result preview.
        menu.setSelectionHint(2);
        menu.getSlot(0).set(new ItemStack(Items.EMERALD, 2));
        menu.getSlot(1).set(new ItemStack(ModItems.RAW_ECTOPLASM.get()));
        helper.assertTrue(menu.getSlot(2).getItem().is(ModItems.ECTOTHREAD.get())
                        && menu.getSlot(2).getItem().getCount() == 8,
                "Trade preview matches price and output");
        // Shift-clicking the result slot carries out the trade and moves the output into the
        // player's inventory.
        menu.quickMoveStack(player, 2);
        helper.assertTrue(menu.getSlot(0).getItem().isEmpty() && menu.getSlot(1).getItem().isEmpty()
                        && spirit.getOffers().get(2).getUses() == 1,
                "Trade consumes emeralds and uses stock exactly once");

        // Thread may be split across several stacks, so counts are summed over the whole main
        // inventory.
        int threads = 0;
        for (ItemStack stack : player.getInventory().items) {
            if (stack.is(ModItems.ECTOTHREAD.get())) {
                threads += stack.getCount();
            }
        }
        helper.assertTrue(threads == 8 && spirit.getTarget() == null,
                "Player receives output and merchant stays passive");

        CompoundTag saved = spirit.saveWithoutId(new CompoundTag());
        SpiritEntity restored = ModEntities.SPIRIT.get().create(helper.getLevel());
        restored.load(saved);
        // XP of 15 is the 10 from notifyTrade plus 5 from the menu trade. The loaded Spirit must
        // also stay marked as not grave-created.
        helper.assertTrue(restored.getOffers().get(2).getUses() == 1 && restored.getExpertise() == 2
                        && restored.getVillagerXp() == 15 && !restored.graveCreated(),
                "Natural Spirit trade stock survives load without becoming grave-created");
        // revert returns null for a Spirit that did not come from a villager.
        helper.assertTrue(SpiritWorkstations.revert(helper.getLevel(), restored) == null,
                "Natural Spirits cannot become regular villagers");
        // Closing the menu and removing the player and Spirit keeps them out of the rest of the
        // test level.
        player.closeContainer();
        player.discard();
        spirit.discard();
        helper.succeed();
    }

    @GameTest(template = "deferred_items_test")
    public static void spirit_provenance_load_and_workstation_rules(GameTestHelper helper) {
        GraveBlockEntity grave = grave(helper, "Other Name");
        Villager source = villager(helper, grave.getBlockPos());
        // With an inscription other than the villager one, convert returns null and leaves the
        // villager in place.
        helper.assertTrue(SpiritWorkstations.convert(helper.getLevel(), grave, source) == null && !source.isRemoved(),
                "Other inscriptions are not workstations");

        // The inscription is changed through an NBT round trip. The mixed-case "vIlLaGeR" is
        // accepted by the convert call below, so the match ignores case.
        CompoundTag tag = grave.saveWithoutMetadata(helper.getLevel().registryAccess());
        tag.putString("Inscription", "vIlLaGeR");
        grave.loadWithComponents(tag, helper.getLevel().registryAccess());
        // A negative age makes the villager a baby.
        source.setAge(-100);
        helper.assertTrue(SpiritWorkstations.convert(helper.getLevel(), grave, source) == null,
                "Baby villagers do not take the workstation");
        source.setAge(0);
        source.setVillagerData(source.getVillagerData().setProfession(VillagerProfession.NITWIT));
        helper.assertTrue(SpiritWorkstations.convert(helper.getLevel(), grave, source) == null,
                "Nitwits retain their identity");
        source.setVillagerData(source.getVillagerData().setProfession(VillagerProfession.NONE));
        SpiritEntity spirit = SpiritWorkstations.convert(helper.getLevel(), grave, source);
        // The converted Spirit is saved and discarded, and a fresh instance is loaded from its
        // tag. This shows that the grave position, level and ownership come from NBT alone.
        CompoundTag saved = spirit.saveWithoutId(new CompoundTag());
        spirit.discard();
        SpiritEntity loaded = ModEntities.SPIRIT.get().create(helper.getLevel());
        loaded.load(saved);
        helper.getLevel().addFreshEntity(loaded);
        helper.assertTrue(loaded.graveCreated() && loaded.workstation().equals(grave.getBlockPos())
                        && loaded.workstationLevel(helper.getLevel()) == helper.getLevel()
                        && SpiritWorkstations.validate(helper.getLevel(), loaded),
                "Ownership and original villager survive save/load");
        // The grave's saved UUID equals the loaded Spirit's UUID, so load keeps the original UUID
        // and the grave's claim still points at it.
        CompoundTag graveSaved = grave.saveWithoutMetadata(helper.getLevel().registryAccess());
        helper.assertTrue(graveSaved.hasUUID("SpiritWorker")
                        && graveSaved.getUUID("SpiritWorker").equals(loaded.getUUID()),
                "Grave owner claim persists");
        // Breaking the grave must still revert the Spirit that was rebuilt from NBT.
        helper.getLevel().setBlock(grave.getBlockPos(), Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        helper.assertTrue(loaded.isRemoved(), "Reloaded Spirit still reverts when grave breaks");
        helper.succeed();
    }
}
