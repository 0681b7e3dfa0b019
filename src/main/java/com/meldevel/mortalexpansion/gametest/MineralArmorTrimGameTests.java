/*
 * Runs each of four armor pieces from three mod families through the vanilla smithing table with
 * two trim templates. Each run checks the trim on the output, that the output keeps the base's
 * components, and that the inputs are consumed. Each trimmed bloodstone piece then goes to the
 * smithing recipe lookup with a netherite upgrade template. The result must be the matching
 * spectralite piece with the trim unchanged. One survival mock player is shared by all iterations
 * and discarded at the end.
 */
package com.meldevel.mortalexpansion.gametest;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.SmithingMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.armortrim.ArmorTrim;
import net.minecraft.world.item.armortrim.TrimMaterials;
import net.minecraft.world.item.armortrim.TrimPatterns;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SmithingRecipe;
import net.minecraft.world.item.crafting.SmithingRecipeInput;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.GameType;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

@GameTestHolder("mortal_expansion")
@PrefixGameTestTemplate(false)
public final class MineralArmorTrimGameTests {
    @GameTest(template = "deferred_items_test")
    public static void vanilla_smithing_trims_all_mineral_armor_and_upgrade_preserves_trim(final GameTestHelper helper) {
        final ServerLevel level = helper.getLevel();
        final ServerPlayer player = helper.makeMockServerPlayerInLevel();
        player.setGameMode(GameType.SURVIVAL);
        // Both lookup results are discarded. lookupOrThrow throws if either trim registry is
        // absent, failing the test before the loop starts.
        level.registryAccess().lookupOrThrow(Registries.TRIM_MATERIAL);
        level.registryAccess().lookupOrThrow(Registries.TRIM_PATTERN);
        // Holder for Unbreaking, reused to enchant each base stack and to read its level back.
        final Holder.Reference<Enchantment> unbreaking = level.registryAccess()
                .lookupOrThrow(Registries.ENCHANTMENT)
                .getOrThrow(Enchantments.UNBREAKING);

        // 3 families x 4 pieces x 2 templates gives 24 smithing runs, each with a fresh menu and a
        // fresh base stack.
        for (final String family : new String[]{"bloodstone", "spectralite", "spectralite_haint"}) {
            for (final String piece : new String[]{"helmet", "chestplate", "leggings", "boots"}) {
                // Item ids are built as mortal_expansion:<family>_<piece>, for example
                // spectralite_haint_boots.
                final Item item = BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("mortal_expansion", family + "_" + piece));
                for (final Item template : new Item[]{
                        Items.SENTRY_ARMOR_TRIM_SMITHING_TEMPLATE,
                        Items.FLOW_ARMOR_TRIM_SMITHING_TEMPLATE
                }) {
                    // Damage 7, a custom name and Unbreaking II are set so the later checks can
                    // tell whether trimming keeps the existing components.
                    final ItemStack base = new ItemStack(item);
                    base.setDamageValue(7);
                    base.set(DataComponents.CUSTOM_NAME, Component.literal("Trimmed keepsake"));
                    base.enchant(unbreaking, 2);

                    final SmithingMenu menu = new SmithingMenu(1, player.getInventory());
                    // mayPlace is checked before the stack goes in, since the vanilla base slot
                    // only accepts items that some smithing recipe can use as a base.
                    helper.assertTrue(menu.getSlot(1).mayPlace(base), "Native smithing table accepts mod armor");
                    // Slot 0 is the template, 1 the base, 2 the addition and 3 the result;
                    // createResult computes slot 3 from the first three.
                    menu.getSlot(0).set(new ItemStack(template));
                    menu.getSlot(1).set(base);
                    menu.getSlot(2).set(new ItemStack(Items.AMETHYST_SHARD));
                    menu.createResult();
                    helper.assertTrue(menu.getSlot(3).mayPickup(player), "Native trim recipe produces a usable output");

                    // Removing one item and calling onTake mirrors a player pickup, and onTake is
                    // what consumes the three inputs checked below.
                    ItemStack out = menu.getSlot(3).remove(1);
                    menu.getSlot(3).onTake(player, out);
                    // The expected pattern follows the template: Sentry for the sentry template,
                    // Flow otherwise. The material is amethyst from slot 2 in every run.
                    final ArmorTrim trim = out.get(DataComponents.TRIM);
                    helper.assertTrue(out.is(item)
                                    && trim != null
                                    && trim.material().is(TrimMaterials.AMETHYST)
                                    && trim.pattern().is(template == Items.SENTRY_ARMOR_TRIM_SMITHING_TEMPLATE
                                    ? TrimPatterns.SENTRY
                                    : TrimPatterns.FLOW),
                            "Correct trim pattern and material");
                    helper.assertTrue(out.getDamageValue() == 7
                                    && out.getHoverName().getString().equals("Trimmed keepsake")
                                    && out.get(DataComponents.ENCHANTMENTS).getLevel(unbreaking) == 2,
                            "Trim application retains wear, name and enchantments");
                    helper.assertTrue(menu.getSlot(0).getItem().isEmpty()
                                    && menu.getSlot(1).getItem().isEmpty()
                                    && menu.getSlot(2).getItem().isEmpty(),
                            "Trimming consumes one template, armor and material");

                    // Only bloodstone gets the upgrade check. The trimmed output, a netherite
                    // upgrade template and a netherite ingot go straight to the recipe manager
                    // without a menu. assemble must yield spectralite_<piece> carrying a trim
                    // equal to the one just applied.
                    if (family.equals("bloodstone")) {
                        final SmithingRecipeInput input = new SmithingRecipeInput(
                                new ItemStack(Items.NETHERITE_UPGRADE_SMITHING_TEMPLATE), out, new ItemStack(Items.NETHERITE_INGOT));
                        final SmithingRecipe recipe = level.getRecipeManager()
                                .getRecipeFor(RecipeType.SMITHING, input, level).orElseThrow().value();
                        final ItemStack upgraded = recipe.assemble(input, level.registryAccess());
                        helper.assertTrue(upgraded.is(BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath(
                                        "mortal_expansion", "spectralite_" + piece)))
                                        && trim.equals(upgraded.get(DataComponents.TRIM)),
                                "Bloodstone to Spectralite smithing retains the trim");
                    }
                }
            }
        }
        player.discard();
        helper.succeed();
    }
}
