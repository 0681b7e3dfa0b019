/*
 * Game tests for Haint garb and the combined Spectralite-Haint armor, run on the
 * "deferred_items_test" template. Four factories return armor items in head, chest, legs, feet
 * order, so index i means the same slot in every array, and equip relies on that order. One test
 * upgrades each Ghost and Haint piece through the template-free smithing recipe, checks that kept
 * components survive, and round-trips the recipe through its network codec. The other two check
 * full-set jump strength, phasing, defense, damage against ghosts and air loss as pieces are
 * swapped.
 */
package com.meldevel.mortalexpansion.gametest;

import com.meldevel.mortalexpansion.combat.GhostGarbPhasing;
import com.meldevel.mortalexpansion.combat.HaintGarbJump;
import com.meldevel.mortalexpansion.combat.IntangibleCombatHandler;
import com.meldevel.mortalexpansion.entity.mob.GhostEntity;
import com.meldevel.mortalexpansion.guide.SpectralInsight;
import com.meldevel.mortalexpansion.haunt.effects.HauntProtection;
import com.meldevel.mortalexpansion.recipe.TemplateFreeSmithingRecipe;
import com.meldevel.mortalexpansion.registry.ModEntities;
import com.meldevel.mortalexpansion.registry.ModItems;
import com.meldevel.mortalexpansion.registry.ModRecipeSerializers;

import io.netty.buffer.Unpooled;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.inventory.SmithingMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SmithingRecipe;
import net.minecraft.world.item.crafting.SmithingRecipeInput;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.common.damagesource.DamageContainer;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

@GameTestHolder("mortal_expansion")
@PrefixGameTestTemplate(false)
public final class HaintGarbGameTests {
    private static Item[] ghosts() {
        return new Item[]{ModItems.GHOST_GARB_HELMET.get(), ModItems.GHOST_GARB_CHESTPLATE.get(),
                ModItems.GHOST_GARB_LEGGINGS.get(), ModItems.GHOST_GARB_BOOTS.get()};
    }

    private static Item[] haints() {
        return new Item[]{ModItems.HAINT_GARB_HELMET.get(), ModItems.HAINT_GARB_CHESTPLATE.get(),
                ModItems.HAINT_GARB_LEGGINGS.get(), ModItems.HAINT_GARB_BOOTS.get()};
    }

    private static Item[] spectralite() {
        return new Item[]{ModItems.SPECTRALITE_HELMET.get(), ModItems.SPECTRALITE_CHESTPLATE.get(),
                ModItems.SPECTRALITE_LEGGINGS.get(), ModItems.SPECTRALITE_BOOTS.get()};
    }

    private static Item[] combined() {
        return new Item[]{ModItems.SPECTRALITE_HAINT_HELMET.get(), ModItems.SPECTRALITE_HAINT_CHESTPLATE.get(),
                ModItems.SPECTRALITE_HAINT_LEGGINGS.get(), ModItems.SPECTRALITE_HAINT_BOOTS.get()};
    }

    /**
     * Puts items[0..3] into head, chest, legs and feet, so the array needs at least four entries
     * in that order, then ticks once so the worn gear is processed before any attribute or set
     * check.
     */
    private static void equip(ServerPlayer player, Item[] items) {
        EquipmentSlot[] slots = {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};
        for (int i = 0; i < 4; i++) player.setItemSlot(slots[i], new ItemStack(items[i]));
        player.doTick();
    }

    @GameTest(template = "deferred_items_test")
    public static void smithing_upgrades_without_templates_preserve_base_components(GameTestHelper helper) {
        ServerPlayer player = helper.makeMockServerPlayerInLevel();
        // Gives this player spectral insight before the smithing menu is opened and the result
        // taken, so the result-taking step runs for a player who has it.
        SpectralInsight.learnPlayer(player, 15);
        ServerLevel level = helper.getLevel();
        Holder.Reference<Enchantment> unbreaking = level.registryAccess()
                .lookupOrThrow(Registries.ENCHANTMENT).getOrThrow(Enchantments.UNBREAKING);

        // Runs eight cases: for each armor slot, phase 0 upgrades Ghost to Haint with pure
        // ectoplasm, and phase 1 upgrades Haint to combined with the Spectralite piece for the
        // same slot.
        for (int i = 0; i < 4; i++) {
            for (int phase = 0; phase < 2; phase++) {
                ItemStack base = new ItemStack(phase == 0 ? ghosts()[i] : haints()[i]);
                // Wear 7, a custom name and Unbreaking III mark the base, so the result checks can
                // tell whether these components were carried over.
                base.setDamageValue(7);
                base.set(DataComponents.CUSTOM_NAME, Component.literal("Remembered Garb"));
                base.enchant(unbreaking, 3);
                ItemStack addition = new ItemStack(phase == 0 ? ModItems.PURE_ECTOPLASM.get()
                        : spectralite()[i]);
                Item expected = phase == 0 ? haints()[i] : combined()[i];
                // The template slot is ItemStack.EMPTY, so the recipe must be found and matched
                // with no template at all.
                SmithingRecipeInput input = new SmithingRecipeInput(ItemStack.EMPTY, base, addition);
                SmithingRecipe recipe = level.getRecipeManager()
                        .getRecipeFor(RecipeType.SMITHING, input, level).orElseThrow().value();

                helper.assertFalse(recipe.isIncomplete(), "Intentionally missing template is a complete recipe");
                helper.assertFalse(recipe.matches(new SmithingRecipeInput(
                        new ItemStack(Items.NETHERITE_UPGRADE_SMITHING_TEMPLATE), base, addition), level),
                        "Template slot must be empty");
                // Only phase 1 needs this check: a Spectralite piece for another slot must not
                // match. For example, a boots base (i=3) is tried with a helmet ((3+1)%4 = 0).
                if (phase == 1) helper.assertFalse(recipe.matches(new SmithingRecipeInput(
                        ItemStack.EMPTY, base, new ItemStack(spectralite()[(i + 1) % 4])), level),
                        "Spectralite must be the same armor part");

                // Uses the vanilla smithing menu layout: slot 0 template, 1 base, 2 addition, 3
                // result. Copies go into the slots so that base and addition stay unchanged for
                // the codec check below.
                SmithingMenu menu = new SmithingMenu(1, player.getInventory());
                helper.assertTrue(menu.getSlot(1).mayPlace(base) && menu.getSlot(2).mayPlace(addition),
                        "Inputs accepted by the vanilla smithing menu");
                menu.getSlot(1).set(base.copy());
                menu.getSlot(2).set(addition.copy());
                // Works out the result from the slots just filled; without this call, slot 3 would
                // still be empty.
                menu.createResult();
                helper.assertTrue(menu.getSlot(3).mayPickup(player), "Template-free result can be taken");
                ItemStack result = menu.getSlot(3).remove(1);
                // onTake is what uses up the inputs, so the emptiness check on slots 0 to 2 only
                // means something after this call.
                menu.getSlot(3).onTake(player, result);
                helper.assertTrue(result.is(expected) && result.getDamageValue() == 7
                        && result.getHoverName().getString().equals("Remembered Garb"),
                        "Correct output retains name and wear");
                helper.assertTrue(result.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY)
                        .getLevel(unbreaking) == 3, "Upgrade preserves enchantments");
                helper.assertTrue(menu.getSlot(0).getItem().isEmpty() && menu.getSlot(1).getItem().isEmpty()
                        && menu.getSlot(2).getItem().isEmpty(), "Consumes exactly the two inputs without a template");

                StreamCodec<RegistryFriendlyByteBuf, TemplateFreeSmithingRecipe> codec =
                        ModRecipeSerializers.TEMPLATE_FREE_SMITHING.get()
                                .streamCodec();
                // The buffer uses the level's registry access, so registry-backed parts of the
                // recipe, such as item references, can be encoded.
                RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer(), level.registryAccess());
                try {
                    // The cast fails the test with an exception if the matched recipe is not a
                    // TemplateFreeSmithingRecipe.
                    codec.encode(buffer, (TemplateFreeSmithingRecipe) recipe);
                    TemplateFreeSmithingRecipe synced = codec.decode(buffer);
                    helper.assertTrue(synced.matches(input, level)
                            && synced.assemble(input, level.registryAccess()).is(expected),
                            "Client network recipe roundtrip retains upgrade behavior");
                } finally {
                    // Releasing in finally frees the Netty buffer even when an assertion inside
                    // the try throws.
                    buffer.release();
                }
            }
        }
        // The mock player is discarded before succeed so that no extra entity stays in the test
        // level.
        player.discard();
        helper.succeed();
    }

    @GameTest(template = "deferred_items_test")
    public static void full_haint_jump_survives_mixed_upgrades_and_removes_with_a_piece(GameTestHelper helper) {
        ServerPlayer player = helper.makeMockServerPlayerInLevel();
        // Survival mode is set before the jump checks, so they run under normal survival movement
        // rules.
        player.setGameMode(GameType.SURVIVAL);
        equip(player, haints());
        player.jumpFromGround();
        // The expected 0.72 is the vanilla base jump of 0.42 plus 0.1 for each of three Jump Boost
        // levels (0.42 + 0.3).
        helper.assertTrue(Math.abs(player.getDeltaMovement().y - 0.72D) < 0.0001D,
                "Full Haint set jumps with Jump Boost III strength");

        // A combined helmet replaces the Haint helmet and the player ticks again. The set must
        // still count as full.
        player.setItemSlot(EquipmentSlot.HEAD, new ItemStack(combined()[0]));
        player.doTick();
        player.jumpFromGround();
        helper.assertTrue(Math.abs(player.getDeltaMovement().y - 0.72D) < 0.0001D,
                "Mixing Haint and combined armor keeps jump strength");

        // A Ghost helmet breaks the full Haint set, so the jump falls back to the base 0.42 while
        // Ghost-garb phasing must stay active.
        player.setItemSlot(EquipmentSlot.HEAD, new ItemStack(ghosts()[0]));
        player.doTick();
        player.jumpFromGround();
        helper.assertTrue(Math.abs(player.getDeltaMovement().y - 0.42D) < 0.0001D
                && GhostGarbPhasing.active(player), "Ghost/Haint mix phases but does not grant Haint's full-set jump");

        // The feet slot is emptied after a full combined set. The check reads the JUMP_STRENGTH
        // attribute directly instead of jumping.
        equip(player, combined());
        player.setItemSlot(EquipmentSlot.FEET, ItemStack.EMPTY);
        player.doTick();
        helper.assertTrue(Math.abs(player.getAttributeValue(Attributes.JUMP_STRENGTH) - 0.42D) < 0.0001D
                && !GhostGarbPhasing.active(player), "Removing a piece removes jump and intangibility");
        player.discard();
        helper.succeed();
    }

    @GameTest(template = "deferred_items_test")
    public static void spectralite_haint_has_spectral_defense_and_garb_abilities(GameTestHelper helper) {
        ServerPlayer player = helper.makeMockServerPlayerInLevel();
        player.setGameMode(GameType.SURVIVAL);
        equip(player, combined());
        // Exact equality is used here: armor must be 20 and toughness 12.0 with all four combined
        // pieces worn.
        helper.assertTrue(player.getArmorValue() == 20 && player.getAttributeValue(Attributes.ARMOR_TOUGHNESS) == 12.0D,
                "Combined set retains full Spectralite defense and toughness");
        helper.assertTrue(Math.abs(player.getAttributeValue(Attributes.KNOCKBACK_RESISTANCE) - 0.4D) < 0.0001D,
                "Combined set retains Spectralite knockback resistance");
        helper.assertTrue(HauntProtection.fullGarb(player) && GhostGarbPhasing.active(player)
                && HaintGarbJump.fullSet(player), "Combined armor qualifies for haunt protection, phasing, and jump");

        for (int i = 0; i < 4; i++) helper.assertTrue(new ItemStack(combined()[i]).getMaxDamage()
                == new ItemStack(spectralite()[i]).getMaxDamage(), "Combined durability matches the corresponding Spectralite piece");

        // The ghost is created but never added to the level; it only serves as the attacker in the
        // damage source and is discarded at the end.
        GhostEntity ghost = ModEntities.GHOST.get().create(helper.getLevel());
        LivingIncomingDamageEvent event = new LivingIncomingDamageEvent(player,
                new DamageContainer(player.damageSources().mobAttack(ghost), 10.0F));
        // The handler is called directly rather than through the event bus. A 10-point attack must
        // not be cancelled and must come out at 8 (10 × 0.8).
        IntangibleCombatHandler.onIncomingDamage(event);
        helper.assertTrue(!event.isCanceled() && Math.abs(event.getAmount() - 8.0F) < 0.0001,
                "Intangible attack still lands with Spectralite's 20 percent reduction");

        // absolutePos turns the template-relative position into world coordinates, and moveTo then
        // centres the player on that block.
        BlockPos stand = helper.absolutePos(new BlockPos(5, 2, 5));
        player.moveTo(stand.getX() + 0.5D, stand.getY(), stand.getZ() + 0.5D, 0.0F, 0.0F);
        // Stone at head height puts the player's head inside a block.
        helper.getLevel().setBlock(stand.above(), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        // Air starts at 100, so one base tick with the head inside stone must leave exactly 99.
        player.setAirSupply(100);
        player.baseTick();
        helper.assertTrue(player.getAirSupply() == 99, "Combined armor preserves the wall-breathing limit");
        player.discard();
        ghost.discard();
        helper.succeed();
    }
}
