/*
 * Generates the mod's recipe data by pushing builder-made and hand-constructed recipes into the
 * RecipeOutput that RecipeProvider passes to buildRecipes. The method wraps that output in an
 * anonymous RecipeOutput that forwards each recipe with a null advancement. Recipes saved through
 * the wrapper therefore carry no unlock advancement, while the few saved straight to recipeOutput
 * keep the one their builder attaches. Vanilla shaped, shapeless, cooking and smithing-transform
 * builders cover ordinary recipes. The mod's own recipe classes (template-free smithing, the
 * research station and the book upgrades) are constructed directly and handed to the wrapper's
 * accept. Every recipe must end with a distinct id, either an explicit ResourceLocation or the
 * default one a builder derives from its result item.
 */
package com.meldevel.mortalexpansion.data;

import com.meldevel.mortalexpansion.guide.EctceteraProgression;
import com.meldevel.mortalexpansion.recipe.EctceteraUpgradeRecipe;
import com.meldevel.mortalexpansion.recipe.MortalityResearchStationRecipe;
import com.meldevel.mortalexpansion.recipe.TemplateFreeSmithingRecipe;
import com.meldevel.mortalexpansion.registry.ModItems;

import java.util.concurrent.CompletableFuture;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.core.HolderLookup;
import net.minecraft.data.PackOutput;
import net.minecraft.data.recipes.RecipeCategory;
import net.minecraft.data.recipes.RecipeOutput;
import net.minecraft.data.recipes.RecipeProvider;
import net.minecraft.data.recipes.ShapedRecipeBuilder;
import net.minecraft.data.recipes.ShapelessRecipeBuilder;
import net.minecraft.data.recipes.SimpleCookingRecipeBuilder;
import net.minecraft.data.recipes.SmithingTransformRecipeBuilder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CookingBookCategory;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.SmeltingRecipe;
import net.neoforged.neoforge.common.conditions.ICondition;

/**
 * A stateless RecipeProvider subclass: it holds no fields, and all of its work happens inside
 * buildRecipes, which RecipeProvider calls and whose output it writes.
 */
public final class ModRecipes extends RecipeProvider {
    /**
     * Both arguments go unchanged to RecipeProvider, which keeps them; this class never reads the
     * lookup future itself.
     */
    public ModRecipes(PackOutput output, CompletableFuture<HolderLookup.Provider> lookupProvider) {
        super(output, lookupProvider);
    }

    /**
     * Each builder's save call or direct accept call pushes exactly one recipe into either
     * recipeOutput or the wrapper, and nothing is returned. Vanilla builders refuse to save
     * without at least one unlockedBy or unlocks criterion, so even recipes whose advancement the
     * wrapper throws away still declare one.
     */
    @Override
    protected void buildRecipes(final RecipeOutput recipeOutput) {
        // Forwards recipes but drops their unlock advancements
        RecipeOutput recipesOnlyOutput = new RecipeOutput() {
            // Builders ask the output for an Advancement.Builder while assembling their unlock
            // advancement; delegating to recipeOutput keeps that step working for wrapper-bound
            // recipes, even though accept then discards the finished advancement.
            @Override
            public Advancement.Builder advancement() {
                return recipeOutput.advancement();
            }

            // Receives every recipe routed to the wrapper, whether it comes from a builder's save
            // or from one of the direct accept calls further down.
            @Override
            public void accept(ResourceLocation id, Recipe<?> recipe, AdvancementHolder advancement, ICondition... conditions) {
                // Only the advancement argument is swapped for null; the id, the recipe object and
                // any load conditions a builder attached pass through unchanged.
                recipeOutput.accept(id, recipe, null, conditions);
            }
        };
        // Eight gravestones ring one glass block in the centre. This goes to the unwrapped
        // recipeOutput, so the has_gravestone advancement is kept; save has no explicit location,
        // so the id is derived from the result item.
        ShapedRecipeBuilder.shaped(RecipeCategory.DECORATIONS, ModItems.ECTANK.get())
                .pattern("SSS")
                .pattern("SGS")
                .pattern("SSS")
                .define('S', ModItems.GRAVESTONE.get())
                .define('G', Items.GLASS)
                .unlockedBy("has_gravestone", has(ModItems.GRAVESTONE.get()))
                .save(recipeOutput);

        // Same ring as the ectank recipe but with purified gravestones. A shaped pattern needs
        // every listed slot filled, so seven gravestones and a glass do not match.
        ShapedRecipeBuilder.shaped(RecipeCategory.DECORATIONS, ModItems.PURIFIED_ECTANK.get())
                .pattern("SSS")
                .pattern("SGS")
                .pattern("SSS")
                .define('S', ModItems.PURIFIED_GRAVESTONE.get())
                .define('G', Items.GLASS)
                .unlockedBy("has_purified_gravestone", has(ModItems.PURIFIED_GRAVESTONE.get()))
                .save(recipeOutput);

        // The third argument sets the output count, so 6 purified gravestones plus 2 glass yield
        // 16 pipes. The space in the middle row is a slot that must stay empty for the shaped
        // match to succeed.
        ShapedRecipeBuilder.shaped(RecipeCategory.DECORATIONS, ModItems.PURIFIED_ECTO_PIPE.get(), 16)
                .pattern("SSS")
                .pattern("G G")
                .pattern("SSS")
                .define('S', ModItems.PURIFIED_GRAVESTONE.get())
                .define('G', Items.GLASS)
                .unlockedBy("has_purified_gravestone", has(ModItems.PURIFIED_GRAVESTONE.get()))
                .save(recipeOutput);

        // Unpurified counterpart of the pipe recipe above, with the same shape and the same count
        // of 16; only the 'S' ingredient and the unlock criterion differ.
        ShapedRecipeBuilder.shaped(RecipeCategory.DECORATIONS, ModItems.ECTO_PIPE.get(), 16)
                .pattern("SSS")
                .pattern("G G")
                .pattern("SSS")
                .define('S', ModItems.GRAVESTONE.get())
                .define('G', Items.GLASS)
                .unlockedBy("has_gravestone", has(ModItems.GRAVESTONE.get()))
                .save(recipeOutput);

        // Built without a builder, so no criterion is needed. The constructor takes no arguments,
        // so whatever this recipe matches and produces is defined inside
        // MortalityResearchStationRecipe. The null advancement matches what the wrapper would
        // substitute anyway.
        recipesOnlyOutput.accept(
                ResourceLocation.fromNamespaceAndPath("mortal_expansion", "mortality_research_station"),
                new MortalityResearchStationRecipe(),
                null
        );

        // This 1-wide, 2-tall pattern puts the beacon directly above the haunt furnace, and shaped
        // matching lets the column sit in any of the three grid columns and in either the upper or
        // the lower pair of rows. It is saved through the wrapper, so has_beacon only satisfies
        // the builder's validation.
        ShapedRecipeBuilder.shaped(RecipeCategory.DECORATIONS, ModItems.ALTAR_OF_IMPURITY.get())
                .pattern("B")
                .pattern("F")
                .define('B', Items.BEACON)
                .define('F', ModItems.HAUNT_FURNACE.get())
                .unlockedBy("has_beacon", has(Items.BEACON))
                .save(recipesOnlyOutput);

        // Mirrors the impurity altar with a haint furnace under the beacon. Reusing the criterion
        // name has_beacon is harmless, because criterion names are scoped to each recipe's own
        // advancement.
        ShapedRecipeBuilder.shaped(RecipeCategory.DECORATIONS, ModItems.ALTAR_OF_PURITY.get())
                .pattern("B")
                .pattern("F")
                .define('B', Items.BEACON)
                .define('F', ModItems.HAINT_FURNACE.get())
                .unlockedBy("has_beacon", has(Items.BEACON))
                .save(recipesOnlyOutput);

        // Six iron ingots flank a column of redstone, grindstone and haunt furnace. Unlike the
        // altars, this recipe goes to the unwrapped recipeOutput, so the has_haunt_furnace
        // advancement is generated alongside it.
        ShapedRecipeBuilder.shaped(RecipeCategory.REDSTONE, ModItems.ENCHANTMENT_GENERATOR.get())
                .pattern("IRI")
                .pattern("IGI")
                .pattern("IFI")
                .define('I', Items.IRON_INGOT)
                .define('G', Items.GRINDSTONE)
                .define('R', Items.REDSTONE)
                .define('F', ModItems.HAUNT_FURNACE.get())
                .unlockedBy("has_haunt_furnace", has(ModItems.HAUNT_FURNACE.get()))
                .save(recipeOutput);

        // Seven gold ingots surround raw ectoplasm in the centre and a haunt furnace in the bottom
        // middle; it also keeps its unlock advancement because it is saved to recipeOutput.
        ShapedRecipeBuilder.shaped(RecipeCategory.REDSTONE, ModItems.ECTOPLASMIC_GENERATOR.get())
                .pattern("GGG")
                .pattern("GEG")
                .pattern("GFG")
                .define('G', Items.GOLD_INGOT)
                .define('E', ModItems.RAW_ECTOPLASM.get())
                .define('F', ModItems.HAUNT_FURNACE.get())
                .unlockedBy("has_haunt_furnace", has(ModItems.HAUNT_FURNACE.get()))
                .save(recipeOutput);

        // Seven purified gravestones enclose an enchanting table, with pure ectoplasm below it.
        // The unlock is keyed on the ectoplasm rather than on the gravestones, which are the bulk
        // of the cost.
        ShapedRecipeBuilder.shaped(RecipeCategory.REDSTONE, ModItems.ECTCHANTMENT_MACHINE.get())
                .pattern("PPP")
                .pattern("PEP")
                .pattern("PCP")
                .define('P', ModItems.PURIFIED_GRAVESTONE.get())
                .define('E', Items.ENCHANTING_TABLE)
                .define('C', ModItems.PURE_ECTOPLASM.get())
                .unlockedBy("has_pure_ectoplasm", has(ModItems.PURE_ECTOPLASM.get()))
                .save(recipeOutput);

        // Tools
        ShapelessRecipeBuilder.shapeless(RecipeCategory.TOOLS, ModItems.PRECISE_EMF_READER.get())
                .requires(ModItems.EMF_READER.get())
                .requires(ModItems.RAW_ECTOPLASM.get())
                .unlockedBy("has_emf_reader", has(ModItems.EMF_READER.get()))
                .save(recipeOutput);
        // Six iron ingots, two redstone and holy salt in the centre make the plain EMF reader,
        // which the shapeless precise-reader recipe above consumes. Recipes are independent, so
        // their order in this method has no effect.
        ShapedRecipeBuilder.shaped(RecipeCategory.TOOLS, ModItems.EMF_READER.get())
                .pattern("III")
                .pattern("RSR")
                .pattern("III")
                .define('I', Items.IRON_INGOT)
                .define('S', ModItems.HOLY_SALT.get())
                .define('R', Items.REDSTONE)
                .unlockedBy("has_holy_salt", has(ModItems.HOLY_SALT.get()))
                .save(recipeOutput);

        // Eight string around one raw ectoplasm give 8 threads, one per string, with the ectoplasm
        // as the extra cost. This thread feeds the ghost garb and dreamcatcher recipes below.
        ShapedRecipeBuilder.shaped(RecipeCategory.MISC, ModItems.ECTOTHREAD.get(), 8)
                .pattern("SSS")
                .pattern("SES")
                .pattern("SSS")
                .define('S', Items.STRING)
                .define('E', ModItems.RAW_ECTOPLASM.get())
                .unlockedBy("has_ectoplasm", has(ModItems.RAW_ECTOPLASM.get()))
                .save(recipesOnlyOutput);

        // Purified variant, made with pure ectoplasm instead; its 8 threads feed the haint garb
        // pieces and the purified dreamcatcher.
        ShapedRecipeBuilder.shaped(RecipeCategory.MISC, ModItems.PURIFIED_ECTOTHREAD.get(), 8)
                .pattern("SSS")
                .pattern("SES")
                .pattern("SSS")
                .define('S', Items.STRING)
                .define('E', ModItems.PURE_ECTOPLASM.get())
                .unlockedBy("has_pure_ectoplasm", has(ModItems.PURE_ECTOPLASM.get()))
                .save(recipesOnlyOutput);

        // Helmet from 5 threads in a 3×2 shape; a two-row pattern can sit in either the top or the
        // bottom two rows of the grid.
        ShapedRecipeBuilder.shaped(RecipeCategory.COMBAT, ModItems.GHOST_GARB_HELMET.get())
                .pattern("EEE")
                .pattern("E E")
                .define('E', ModItems.ECTOTHREAD.get())
                .unlockedBy("has_ectothread", has(ModItems.ECTOTHREAD.get()))
                .save(recipesOnlyOutput);

        // Chestplate from 8 threads; the gap sits in the top-middle slot, and that slot must stay
        // empty.
        ShapedRecipeBuilder.shaped(RecipeCategory.COMBAT, ModItems.GHOST_GARB_CHESTPLATE.get())
                .pattern("E E")
                .pattern("EEE")
                .pattern("EEE")
                .define('E', ModItems.ECTOTHREAD.get())
                .unlockedBy("has_ectothread", has(ModItems.ECTOTHREAD.get()))
                .save(recipesOnlyOutput);

        // Leggings take 7 threads, leaving the centre and bottom-middle slots empty.
        ShapedRecipeBuilder.shaped(RecipeCategory.COMBAT, ModItems.GHOST_GARB_LEGGINGS.get())
                .pattern("EEE")
                .pattern("E E")
                .pattern("E E")
                .define('E', ModItems.ECTOTHREAD.get())
                .unlockedBy("has_ectothread", has(ModItems.ECTOTHREAD.get()))
                .save(recipesOnlyOutput);

        // Boots take 4 threads in two columns with an empty middle column, again usable in the top
        // or bottom two rows.
        ShapedRecipeBuilder.shaped(RecipeCategory.COMBAT, ModItems.GHOST_GARB_BOOTS.get())
                .pattern("E E")
                .pattern("E E")
                .define('E', ModItems.ECTOTHREAD.get())
                .unlockedBy("has_ectothread", has(ModItems.ECTOTHREAD.get()))
                .save(recipesOnlyOutput);

        // Purified Ghost Garb
        ShapedRecipeBuilder.shaped(RecipeCategory.COMBAT, ModItems.HAINT_GARB_HELMET.get())
                .pattern("EEE")
                .pattern("E E")
                .define('E', ModItems.PURIFIED_ECTOTHREAD.get())
                .unlockedBy("has_purified_ectothread", has(ModItems.PURIFIED_ECTOTHREAD.get()))
                .save(recipesOnlyOutput);

        // Direct crafting route to the haint chestplate from purified thread; the smithing entries
        // below give a second route, starting from a ghost garb chestplate.
        ShapedRecipeBuilder.shaped(RecipeCategory.COMBAT, ModItems.HAINT_GARB_CHESTPLATE.get())
                .pattern("E E")
                .pattern("EEE")
                .pattern("EEE")
                .define('E', ModItems.PURIFIED_ECTOTHREAD.get())
                .unlockedBy("has_purified_ectothread", has(ModItems.PURIFIED_ECTOTHREAD.get()))
                .save(recipesOnlyOutput);

        // Haint leggings from 7 purified threads, in the same layout as the ghost garb leggings.
        ShapedRecipeBuilder.shaped(RecipeCategory.COMBAT, ModItems.HAINT_GARB_LEGGINGS.get())
                .pattern("EEE")
                .pattern("E E")
                .pattern("E E")
                .define('E', ModItems.PURIFIED_ECTOTHREAD.get())
                .unlockedBy("has_purified_ectothread", has(ModItems.PURIFIED_ECTOTHREAD.get()))
                .save(recipesOnlyOutput);

        // Haint boots from 4 purified threads, completing the directly craftable haint set.
        ShapedRecipeBuilder.shaped(RecipeCategory.COMBAT, ModItems.HAINT_GARB_BOOTS.get())
                .pattern("E E")
                .pattern("E E")
                .define('E', ModItems.PURIFIED_ECTOTHREAD.get())
                .unlockedBy("has_purified_ectothread", has(ModItems.PURIFIED_ECTOTHREAD.get()))
                .save(recipesOnlyOutput);

        // The template-free smithing recipe takes two Ingredients and a result stack: here the
        // ghost garb helmet plus one pure ectoplasm gives a fresh single haint helmet. Its
        // explicit id keeps it apart from the shaped haint helmet recipe.
        recipesOnlyOutput.accept(
                ResourceLocation.fromNamespaceAndPath("mortal_expansion", "haint_garb_helmet_smithing"),
                new TemplateFreeSmithingRecipe(
                        Ingredient.of(ModItems.GHOST_GARB_HELMET.get()),
                        Ingredient.of(ModItems.PURE_ECTOPLASM.get()),
                        new ItemStack(ModItems.HAINT_GARB_HELMET.get())
                ),
                null
        );

        // Second step of the chain: a haint helmet combined with a spectralite helmet gives the
        // spectralite haint helmet, so the output of the netherite smithing recipes further down
        // is an input here.
        recipesOnlyOutput.accept(
                ResourceLocation.fromNamespaceAndPath("mortal_expansion", "spectralite_haint_helmet_smithing"),
                new TemplateFreeSmithingRecipe(
                        Ingredient.of(ModItems.HAINT_GARB_HELMET.get()),
                        Ingredient.of(ModItems.SPECTRALITE_HELMET.get()),
                        new ItemStack(ModItems.SPECTRALITE_HAINT_HELMET.get())
                ),
                null
        );

        // Chestplate counterpart of the pure-ectoplasm upgrade, turning a ghost garb chestplate
        // into a haint chestplate.
        recipesOnlyOutput.accept(
                ResourceLocation.fromNamespaceAndPath("mortal_expansion", "haint_garb_chestplate_smithing"),
                new TemplateFreeSmithingRecipe(
                        Ingredient.of(ModItems.GHOST_GARB_CHESTPLATE.get()),
                        Ingredient.of(ModItems.PURE_ECTOPLASM.get()),
                        new ItemStack(ModItems.HAINT_GARB_CHESTPLATE.get())
                ),
                null
        );

        // Combines the haint chestplate with a spectralite chestplate; both must already exist, so
        // this is the last step of the chestplate line.
        recipesOnlyOutput.accept(
                ResourceLocation.fromNamespaceAndPath("mortal_expansion", "spectralite_haint_chestplate_smithing"),
                new TemplateFreeSmithingRecipe(
                        Ingredient.of(ModItems.HAINT_GARB_CHESTPLATE.get()),
                        Ingredient.of(ModItems.SPECTRALITE_CHESTPLATE.get()),
                        new ItemStack(ModItems.SPECTRALITE_HAINT_CHESTPLATE.get())
                ),
                null
        );

        // Leggings version of the pure-ectoplasm upgrade, under the id
        // haint_garb_leggings_smithing.
        recipesOnlyOutput.accept(
                ResourceLocation.fromNamespaceAndPath("mortal_expansion", "haint_garb_leggings_smithing"),
                new TemplateFreeSmithingRecipe(
                        Ingredient.of(ModItems.GHOST_GARB_LEGGINGS.get()),
                        Ingredient.of(ModItems.PURE_ECTOPLASM.get()),
                        new ItemStack(ModItems.HAINT_GARB_LEGGINGS.get())
                ),
                null
        );

        // Haint leggings plus spectralite leggings give spectralite haint leggings.
        recipesOnlyOutput.accept(
                ResourceLocation.fromNamespaceAndPath("mortal_expansion", "spectralite_haint_leggings_smithing"),
                new TemplateFreeSmithingRecipe(
                        Ingredient.of(ModItems.HAINT_GARB_LEGGINGS.get()),
                        Ingredient.of(ModItems.SPECTRALITE_LEGGINGS.get()),
                        new ItemStack(ModItems.SPECTRALITE_HAINT_LEGGINGS.get())
                ),
                null
        );

        // Boots version of the pure-ectoplasm upgrade; with the three above, every ghost garb
        // piece has one.
        recipesOnlyOutput.accept(
                ResourceLocation.fromNamespaceAndPath("mortal_expansion", "haint_garb_boots_smithing"),
                new TemplateFreeSmithingRecipe(
                        Ingredient.of(ModItems.GHOST_GARB_BOOTS.get()),
                        Ingredient.of(ModItems.PURE_ECTOPLASM.get()),
                        new ItemStack(ModItems.HAINT_GARB_BOOTS.get())
                ),
                null
        );

        // Final boots step, merging haint boots with spectralite boots; each armour slot has
        // exactly one such pair of entries.
        recipesOnlyOutput.accept(
                ResourceLocation.fromNamespaceAndPath("mortal_expansion", "spectralite_haint_boots_smithing"),
                new TemplateFreeSmithingRecipe(
                        Ingredient.of(ModItems.HAINT_GARB_BOOTS.get()),
                        Ingredient.of(ModItems.SPECTRALITE_BOOTS.get()),
                        new ItemStack(ModItems.SPECTRALITE_HAINT_BOOTS.get())
                ),
                null
        );

        // Three bloodstone and two sticks; shaped matching also accepts the mirrored layout. The
        // explicit id fixes the recipe name rather than taking the result item's default.
        ShapedRecipeBuilder.shaped(RecipeCategory.COMBAT, ModItems.BLOODSTONE_AXE.get(), 1)
                .pattern("BB")
                .pattern("BS")
                .pattern(" S")
                .define('B', ModItems.BLOODSTONE.get())
                .define('S', Items.STICK)
                .unlockedBy("has_ingredient", has(ModItems.BLOODSTONE.get()))
                .save(recipesOnlyOutput, ResourceLocation.fromNamespaceAndPath("mortal_expansion", "bloodstone_axe"));

        // Boots from 4 bloodstone. Like every bloodstone piece, they are the base of one netherite
        // smithing recipe further down.
        ShapedRecipeBuilder.shaped(RecipeCategory.COMBAT, ModItems.BLOODSTONE_BOOTS.get(), 1)
                .pattern("B B")
                .pattern("B B")
                .define('B', ModItems.BLOODSTONE.get())
                .unlockedBy("has_ingredient", has(ModItems.BLOODSTONE.get()))
                .save(recipesOnlyOutput, ResourceLocation.fromNamespaceAndPath("mortal_expansion", "bloodstone_boots"));

        // Chestplate from 8 bloodstone, with the top-middle slot left empty.
        ShapedRecipeBuilder.shaped(RecipeCategory.COMBAT, ModItems.BLOODSTONE_CHESTPLATE.get(), 1)
                .pattern("B B")
                .pattern("BBB")
                .pattern("BBB")
                .define('B', ModItems.BLOODSTONE.get())
                .unlockedBy("has_ingredient", has(ModItems.BLOODSTONE.get()))
                .save(recipesOnlyOutput, ResourceLocation.fromNamespaceAndPath("mortal_expansion", "bloodstone_chestplate"));

        // Helmet from 5 bloodstone, placeable in the top or bottom two rows.
        ShapedRecipeBuilder.shaped(RecipeCategory.COMBAT, ModItems.BLOODSTONE_HELMET.get(), 1)
                .pattern("BBB")
                .pattern("B B")
                .define('B', ModItems.BLOODSTONE.get())
                .unlockedBy("has_ingredient", has(ModItems.BLOODSTONE.get()))
                .save(recipesOnlyOutput, ResourceLocation.fromNamespaceAndPath("mortal_expansion", "bloodstone_helmet"));

        // Hoe from 2 bloodstone and 2 sticks; mirrored placement also matches.
        ShapedRecipeBuilder.shaped(RecipeCategory.COMBAT, ModItems.BLOODSTONE_HOE.get(), 1)
                .pattern("BB")
                .pattern(" S")
                .pattern(" S")
                .define('B', ModItems.BLOODSTONE.get())
                .define('S', Items.STICK)
                .unlockedBy("has_ingredient", has(ModItems.BLOODSTONE.get()))
                .save(recipesOnlyOutput, ResourceLocation.fromNamespaceAndPath("mortal_expansion", "bloodstone_hoe"));

        // Leggings from 7 bloodstone, in the same shape as the other leggings in this method.
        ShapedRecipeBuilder.shaped(RecipeCategory.COMBAT, ModItems.BLOODSTONE_LEGGINGS.get(), 1)
                .pattern("BBB")
                .pattern("B B")
                .pattern("B B")
                .define('B', ModItems.BLOODSTONE.get())
                .unlockedBy("has_ingredient", has(ModItems.BLOODSTONE.get()))
                .save(recipesOnlyOutput, ResourceLocation.fromNamespaceAndPath("mortal_expansion", "bloodstone_leggings"));

        // Pickaxe: a full top row of 3 bloodstone over a centred column of 2 sticks.
        ShapedRecipeBuilder.shaped(RecipeCategory.COMBAT, ModItems.BLOODSTONE_PICKAXE.get(), 1)
                .pattern("BBB")
                .pattern(" S ")
                .pattern(" S ")
                .define('B', ModItems.BLOODSTONE.get())
                .define('S', Items.STICK)
                .unlockedBy("has_ingredient", has(ModItems.BLOODSTONE.get()))
                .save(recipesOnlyOutput, ResourceLocation.fromNamespaceAndPath("mortal_expansion", "bloodstone_pickaxe"));

        // Shovel from one bloodstone on two sticks; the single column fits any grid column.
        ShapedRecipeBuilder.shaped(RecipeCategory.COMBAT, ModItems.BLOODSTONE_SHOVEL.get(), 1)
                .pattern("B")
                .pattern("S")
                .pattern("S")
                .define('B', ModItems.BLOODSTONE.get())
                .define('S', Items.STICK)
                .unlockedBy("has_ingredient", has(ModItems.BLOODSTONE.get()))
                .save(recipesOnlyOutput, ResourceLocation.fromNamespaceAndPath("mortal_expansion", "bloodstone_shovel"));

        // Sword from 2 bloodstone over a stick, in any grid column.
        ShapedRecipeBuilder.shaped(RecipeCategory.COMBAT, ModItems.BLOODSTONE_SWORD.get(), 1)
                .pattern("B")
                .pattern("B")
                .pattern("S")
                .define('B', ModItems.BLOODSTONE.get())
                .define('S', Items.STICK)
                .unlockedBy("has_ingredient", has(ModItems.BLOODSTONE.get()))
                .save(recipesOnlyOutput, ResourceLocation.fromNamespaceAndPath("mortal_expansion", "bloodstone_sword"));

        // Shapeless, so the book and rotten flesh may sit in any slots. The result is a whole
        // ItemStack from book(0), so any data that method puts on the stack is part of the output.
        // The index is the same 0 the upgrade loop starts from.
        ShapelessRecipeBuilder.shapeless(RecipeCategory.MISC, EctceteraProgression.book(0))
                .requires(Items.BOOK)
                .requires(Items.ROTTEN_FLESH)
                .unlockedBy("has_ingredient", has(Items.BOOK))
                .save(recipesOnlyOutput, ResourceLocation.fromNamespaceAndPath(
                        "mortal_expansion", "book_of_ectcetera"
                ));
        // Writes one upgrade recipe per tier from 0 up to MAX_TIER − 1, with the id suffix set to
        // tier + 1. Tier 0 is therefore saved as book_of_ectcetera_upgrade_1, and the suffixed ids
        // never clash with book_of_ectcetera. If MAX_TIER is zero or less, no upgrade recipe is
        // written.
        for (int tier = 0; tier < EctceteraProgression.MAX_TIER; tier++) {
            // Each EctceteraUpgradeRecipe gets its tier index, and its matching logic lives in
            // that class. The call goes through the wrapper with no advancement, like the other
            // hand-built recipes.
            recipesOnlyOutput.accept(
                    ResourceLocation.fromNamespaceAndPath(
                            "mortal_expansion", "book_of_ectcetera_upgrade_" + (tier + 1)
                    ),
                    new EctceteraUpgradeRecipe(tier),
                    null
            );
        }

        // Six gravestones in a 2×3 block yield 3 graves; the 2-wide pattern fits either the left
        // or the right pair of columns.
        ShapedRecipeBuilder.shaped(RecipeCategory.BUILDING_BLOCKS, ModItems.GRAVE.get(), 3)
                .pattern("GG")
                .pattern("GG")
                .pattern("GG")
                .define('G', ModItems.GRAVESTONE.get())
                .unlockedBy("has_ingredient", has(ModItems.GRAVESTONE.get()))
                .save(recipesOnlyOutput, ResourceLocation.fromNamespaceAndPath("mortal_expansion", "grave"));

        // Gravestone sword: 2 gravestones over a stick, in the same shape as the bloodstone sword.
        ShapedRecipeBuilder.shaped(RecipeCategory.COMBAT, ModItems.GRAVESTONE_SWORD.get(), 1)
                .pattern("G")
                .pattern("G")
                .pattern("S")
                .define('G', ModItems.GRAVESTONE.get())
                .define('S', Items.STICK)
                .unlockedBy("has_ingredient", has(ModItems.GRAVESTONE.get()))
                .save(recipesOnlyOutput, ResourceLocation.fromNamespaceAndPath("mortal_expansion", "gravestone_sword"));

        // A ring of 8 purified gravestones with an empty centre. That slot must be empty, unlike
        // the ectank ring, whose centre holds glass.
        ShapedRecipeBuilder.shaped(RecipeCategory.MISC, ModItems.HAINT_FURNACE.get(), 1)
                .pattern("GGG")
                .pattern("G G")
                .pattern("GGG")
                .define('G', ModItems.PURIFIED_GRAVESTONE.get())
                .unlockedBy("has_ingredient", has(ModItems.PURIFIED_GRAVESTONE.get()))
                .save(recipesOnlyOutput, ResourceLocation.fromNamespaceAndPath("mortal_expansion", "haint_furnace"));

        // Unpurified furnace ring; the haunt furnace is an ingredient of the impurity altar and of
        // both generator recipes above.
        ShapedRecipeBuilder.shaped(RecipeCategory.MISC, ModItems.HAUNT_FURNACE.get(), 1)
                .pattern("GGG")
                .pattern("G G")
                .pattern("GGG")
                .define('G', ModItems.GRAVESTONE.get())
                .unlockedBy("has_ingredient", has(ModItems.GRAVESTONE.get()))
                .save(recipesOnlyOutput, ResourceLocation.fromNamespaceAndPath("mortal_expansion", "haunt_furnace"));

        // generic is used so the lambda can build the SmeltingRecipe itself. It ignores the
        // category it receives and always sets CookingBookCategory.MISC. The 200-tick cook is 10
        // seconds at 20 ticks per second and gives 0 experience. The resulting holy salt feeds the
        // EMF reader and spirit torch recipes.
        SimpleCookingRecipeBuilder.generic(Ingredient.of(ModItems.HOLY_WATER_BUCKET.get()), RecipeCategory.MISC, ModItems.HOLY_SALT.get(), 0.0f, 200, RecipeSerializer.SMELTING_RECIPE,
                        (group, category, ingredient, result, experience, cookingTime) -> new SmeltingRecipe(group, CookingBookCategory.MISC, ingredient, result, experience, cookingTime))
                .unlockedBy("has_ingredient", has(ModItems.HOLY_WATER_BUCKET.get()))
                .save(recipesOnlyOutput, ResourceLocation.fromNamespaceAndPath("mortal_expansion", "holy_water_bucket_smelting"));

        // Uses the plain smelting factory, which picks the recipe-book category on its own. The
        // ectoplasm bucket cooks into raw ectoplasm in the same 200 ticks with no experience.
        SimpleCookingRecipeBuilder.smelting(Ingredient.of(ModItems.LIQUID_ECTOPLASM_BUCKET.get()), RecipeCategory.MISC, ModItems.RAW_ECTOPLASM.get(), 0.0f, 200)
                .unlockedBy("has_ingredient", has(ModItems.LIQUID_ECTOPLASM_BUCKET.get()))
                .save(recipesOnlyOutput, ResourceLocation.fromNamespaceAndPath("mortal_expansion", "liquid_ectoplasm_bucket_smelting"));

        // Shapeless upgrade: an existing dreamcatcher plus one purified thread. The shaped recipe
        // below has the same result and the default id, so this one needs its own explicit id to
        // avoid a duplicate.
        ShapelessRecipeBuilder.shapeless(RecipeCategory.DECORATIONS, ModItems.PURIFIED_DREAMCATCHER.get())
                .requires(ModItems.DREAMCATCHER.get())
                .requires(ModItems.PURIFIED_ECTOTHREAD.get())
                .unlockedBy("has_ectothread", has(ModItems.ECTOTHREAD.get()))
                .save(recipesOnlyOutput, ResourceLocation.fromNamespaceAndPath("mortal_expansion", "purified_dreamcatcher_upgrade"));

        // From-scratch route: sticks in the four corners and 5 purified threads in a plus shape.
        // With no location, save derives the id from the result item.
        ShapedRecipeBuilder.shaped(RecipeCategory.DECORATIONS, ModItems.PURIFIED_DREAMCATCHER.get())
                .pattern("SES")
                .pattern("EEE")
                .pattern("SES")
                .define('S', Items.STICK)
                .define('E', ModItems.PURIFIED_ECTOTHREAD.get())
                .unlockedBy("has_purified_ectothread", has(ModItems.PURIFIED_ECTOTHREAD.get()))
                .save(recipesOnlyOutput);

        // Same stick-and-thread layout, using ectothread; this dreamcatcher is what the shapeless
        // upgrade above consumes.
        ShapedRecipeBuilder.shaped(RecipeCategory.DECORATIONS, ModItems.DREAMCATCHER.get())
                .pattern("SES")
                .pattern("EEE")
                .pattern("SES")
                .define('S', Items.STICK)
                .define('E', ModItems.ECTOTHREAD.get())
                .unlockedBy("has_ectothread", has(ModItems.ECTOTHREAD.get()))
                .save(recipesOnlyOutput);

        // Six iron ingots, two redstone and one purified spiritwood plank; the unlock is keyed on
        // iron ingots, which any player can get long before the planks.
        ShapedRecipeBuilder.shaped(RecipeCategory.MISC, ModItems.PURIFICATION_STATION.get(), 1)
                .pattern("III")
                .pattern("RIR")
                .pattern("IPI")
                .define('I', Items.IRON_INGOT)
                .define('R', Items.REDSTONE)
                .define('P', ModItems.PURIFIED_SPIRITWOOD_PLANKS.get())
                .unlockedBy("has_ingredient", has(Items.IRON_INGOT))
                .save(recipesOnlyOutput, ResourceLocation.fromNamespaceAndPath("mortal_expansion", "purification_station"));

        // Grave moss in the four corners and 5 purified planks in a plus give one purification
        // ward.
        ShapedRecipeBuilder.shaped(RecipeCategory.MISC, ModItems.PURIFICATION_WARD.get(), 1)
                .pattern("MPM")
                .pattern("PPP")
                .pattern("MPM")
                .define('M', ModItems.GRAVE_MOSS.get())
                .define('P', ModItems.PURIFIED_SPIRITWOOD_PLANKS.get())
                .unlockedBy("has_ingredient", has(ModItems.GRAVE_MOSS.get()))
                .save(recipesOnlyOutput, ResourceLocation.fromNamespaceAndPath("mortal_expansion", "purification_ward"));

        // Third bucket smelt: the purified ectoplasm bucket becomes pure ectoplasm. Pure ectoplasm
        // is used by the purified gravestone, log, thread and haint smithing recipes.
        SimpleCookingRecipeBuilder.smelting(Ingredient.of(ModItems.PURIFIED_ECTOPLASM_BUCKET.get()), RecipeCategory.MISC, ModItems.PURE_ECTOPLASM.get(), 0.0f, 200)
                .unlockedBy("has_ingredient", has(ModItems.PURIFIED_ECTOPLASM_BUCKET.get()))
                .save(recipesOnlyOutput, ResourceLocation.fromNamespaceAndPath("mortal_expansion", "purified_ectoplasm_bucket_smelting"));

        // Eight gravestones around one pure ectoplasm give 8 purified gravestones, so each
        // gravestone converts one-for-one and the ectoplasm is the extra cost.
        ShapedRecipeBuilder.shaped(RecipeCategory.BUILDING_BLOCKS, ModItems.PURIFIED_GRAVESTONE.get(), 8)
                .pattern("GGG")
                .pattern("GEG")
                .pattern("GGG")
                .define('G', ModItems.GRAVESTONE.get())
                .define('E', ModItems.PURE_ECTOPLASM.get())
                .unlockedBy("has_ingredient", has(ModItems.GRAVESTONE.get()))
                .save(recipesOnlyOutput, ResourceLocation.fromNamespaceAndPath("mortal_expansion", "purified_gravestone"));

        // Purified sword, in the same layout as the gravestone sword but with purified
        // gravestones.
        ShapedRecipeBuilder.shaped(RecipeCategory.COMBAT, ModItems.PURIFIED_GRAVESTONE_SWORD.get(), 1)
                .pattern("G")
                .pattern("G")
                .pattern("S")
                .define('G', ModItems.PURIFIED_GRAVESTONE.get())
                .define('S', Items.STICK)
                .unlockedBy("has_ingredient", has(ModItems.PURIFIED_GRAVESTONE.get()))
                .save(recipesOnlyOutput, ResourceLocation.fromNamespaceAndPath("mortal_expansion", "purified_gravestone_sword"));

        // A one-slot shaped pattern, so a lone purified plank in any slot gives one button. A
        // second item anywhere in the grid stops the match.
        ShapedRecipeBuilder.shaped(RecipeCategory.BUILDING_BLOCKS, ModItems.PURIFIED_SPIRITWOOD_BUTTON.get(), 1)
                .pattern("P")
                .define('P', ModItems.PURIFIED_SPIRITWOOD_PLANKS.get())
                .unlockedBy("has_ingredient", has(ModItems.PURIFIED_SPIRITWOOD_PLANKS.get()))
                .save(recipesOnlyOutput, ResourceLocation.fromNamespaceAndPath("mortal_expansion", "purified_spiritwood_button"));

        // Six planks in a 2×3 block make 3 doors.
        ShapedRecipeBuilder.shaped(RecipeCategory.BUILDING_BLOCKS, ModItems.PURIFIED_SPIRITWOOD_DOOR.get(), 3)
                .pattern("PP")
                .pattern("PP")
                .pattern("PP")
                .define('P', ModItems.PURIFIED_SPIRITWOOD_PLANKS.get())
                .unlockedBy("has_ingredient", has(ModItems.PURIFIED_SPIRITWOOD_PLANKS.get()))
                .save(recipesOnlyOutput, ResourceLocation.fromNamespaceAndPath("mortal_expansion", "purified_spiritwood_door"));

        // Four planks and 2 sticks, with the sticks in the middle column, yield 3 fences.
        ShapedRecipeBuilder.shaped(RecipeCategory.BUILDING_BLOCKS, ModItems.PURIFIED_SPIRITWOOD_FENCE.get(), 3)
                .pattern("PSP")
                .pattern("PSP")
                .define('P', ModItems.PURIFIED_SPIRITWOOD_PLANKS.get())
                .define('S', Items.STICK)
                .unlockedBy("has_ingredient", has(ModItems.PURIFIED_SPIRITWOOD_PLANKS.get()))
                .save(recipesOnlyOutput, ResourceLocation.fromNamespaceAndPath("mortal_expansion", "purified_spiritwood_fence"));

        // The gate swaps the fence's positions, with sticks on the outside and planks in the
        // middle, and yields only 1.
        ShapedRecipeBuilder.shaped(RecipeCategory.BUILDING_BLOCKS, ModItems.PURIFIED_SPIRITWOOD_FENCE_GATE.get(), 1)
                .pattern("SPS")
                .pattern("SPS")
                .define('P', ModItems.PURIFIED_SPIRITWOOD_PLANKS.get())
                .define('S', Items.STICK)
                .unlockedBy("has_ingredient", has(ModItems.PURIFIED_SPIRITWOOD_PLANKS.get()))
                .save(recipesOnlyOutput, ResourceLocation.fromNamespaceAndPath("mortal_expansion", "purified_spiritwood_fence_gate"));

        // Eight spiritwood logs around pure ectoplasm give 8 purified logs. It is the only recipe
        // here that turns spiritwood into purified spiritwood.
        ShapedRecipeBuilder.shaped(RecipeCategory.BUILDING_BLOCKS, ModItems.PURIFIED_SPIRITWOOD_LOG.get(), 8)
                .pattern("LLL")
                .pattern("LEL")
                .pattern("LLL")
                .define('L', ModItems.SPIRITWOOD_LOG.get())
                .define('E', ModItems.PURE_ECTOPLASM.get())
                .unlockedBy("has_ingredient", has(ModItems.SPIRITWOOD_LOG.get()))
                .save(recipesOnlyOutput, ResourceLocation.fromNamespaceAndPath("mortal_expansion", "purified_spiritwood_log"));

        // One purified log gives 4 planks, in any slot.
        ShapelessRecipeBuilder.shapeless(RecipeCategory.BUILDING_BLOCKS, ModItems.PURIFIED_SPIRITWOOD_PLANKS.get(), 4)
                .requires(ModItems.PURIFIED_SPIRITWOOD_LOG.get())
                .unlockedBy("has_ingredient", has(ModItems.PURIFIED_SPIRITWOOD_LOG.get()))
                .save(recipesOnlyOutput, ResourceLocation.fromNamespaceAndPath("mortal_expansion", "purified_spiritwood_planks"));

        // Two planks side by side make one pressure plate; the 2×1 pattern fits any horizontal
        // pair of slots.
        ShapedRecipeBuilder.shaped(RecipeCategory.BUILDING_BLOCKS, ModItems.PURIFIED_SPIRITWOOD_PRESSURE_PLATE.get(), 1)
                .pattern("PP")
                .define('P', ModItems.PURIFIED_SPIRITWOOD_PLANKS.get())
                .unlockedBy("has_ingredient", has(ModItems.PURIFIED_SPIRITWOOD_PLANKS.get()))
                .save(recipesOnlyOutput, ResourceLocation.fromNamespaceAndPath("mortal_expansion", "purified_spiritwood_pressure_plate"));

        // A single row of 3 planks, in any of the three grid rows, gives 6 slabs.
        ShapedRecipeBuilder.shaped(RecipeCategory.BUILDING_BLOCKS, ModItems.PURIFIED_SPIRITWOOD_SLAB.get(), 6)
                .pattern("PPP")
                .define('P', ModItems.PURIFIED_SPIRITWOOD_PLANKS.get())
                .unlockedBy("has_ingredient", has(ModItems.PURIFIED_SPIRITWOOD_PLANKS.get()))
                .save(recipesOnlyOutput, ResourceLocation.fromNamespaceAndPath("mortal_expansion", "purified_spiritwood_slab"));

        // Six planks in a staircase give 4 stairs, and mirrored placement also matches.
        ShapedRecipeBuilder.shaped(RecipeCategory.BUILDING_BLOCKS, ModItems.PURIFIED_SPIRITWOOD_STAIRS.get(), 4)
                .pattern("P  ")
                .pattern("PP ")
                .pattern("PPP")
                .define('P', ModItems.PURIFIED_SPIRITWOOD_PLANKS.get())
                .unlockedBy("has_ingredient", has(ModItems.PURIFIED_SPIRITWOOD_PLANKS.get()))
                .save(recipesOnlyOutput, ResourceLocation.fromNamespaceAndPath("mortal_expansion", "purified_spiritwood_stairs"));

        // Six planks in two full rows give 2 trapdoors.
        ShapedRecipeBuilder.shaped(RecipeCategory.BUILDING_BLOCKS, ModItems.PURIFIED_SPIRITWOOD_TRAPDOOR.get(), 2)
                .pattern("PPP")
                .pattern("PPP")
                .define('P', ModItems.PURIFIED_SPIRITWOOD_PLANKS.get())
                .unlockedBy("has_ingredient", has(ModItems.PURIFIED_SPIRITWOOD_PLANKS.get()))
                .save(recipesOnlyOutput, ResourceLocation.fromNamespaceAndPath("mortal_expansion", "purified_spiritwood_trapdoor"));

        // The smithing table takes the netherite upgrade template, the bloodstone axe as base and
        // a netherite ingot as addition, and yields the spectralite axe. This builder declares its
        // criterion with unlocks, not unlockedBy.
        SmithingTransformRecipeBuilder.smithing(Ingredient.of(Items.NETHERITE_UPGRADE_SMITHING_TEMPLATE), Ingredient.of(ModItems.BLOODSTONE_AXE.get()), Ingredient.of(Items.NETHERITE_INGOT), RecipeCategory.COMBAT, ModItems.SPECTRALITE_AXE.get())
                .unlocks("has_ingredient", has(ModItems.BLOODSTONE_AXE.get()))
                .save(recipesOnlyOutput, ResourceLocation.fromNamespaceAndPath("mortal_expansion", "spectralite_axe_smithing"));

        // Spectralite boots from bloodstone boots. The spectralite boots then feed the spectralite
        // haint boots recipe above.
        SmithingTransformRecipeBuilder.smithing(Ingredient.of(Items.NETHERITE_UPGRADE_SMITHING_TEMPLATE), Ingredient.of(ModItems.BLOODSTONE_BOOTS.get()), Ingredient.of(Items.NETHERITE_INGOT), RecipeCategory.COMBAT, ModItems.SPECTRALITE_BOOTS.get())
                .unlocks("has_ingredient", has(ModItems.BLOODSTONE_BOOTS.get()))
                .save(recipesOnlyOutput, ResourceLocation.fromNamespaceAndPath("mortal_expansion", "spectralite_boots_smithing"));

        // The chestplate follows the same template, base and ingot pattern; its output is the
        // second input of the spectralite haint chestplate recipe.
        SmithingTransformRecipeBuilder.smithing(Ingredient.of(Items.NETHERITE_UPGRADE_SMITHING_TEMPLATE), Ingredient.of(ModItems.BLOODSTONE_CHESTPLATE.get()), Ingredient.of(Items.NETHERITE_INGOT), RecipeCategory.COMBAT, ModItems.SPECTRALITE_CHESTPLATE.get())
                .unlocks("has_ingredient", has(ModItems.BLOODSTONE_CHESTPLATE.get()))
                .save(recipesOnlyOutput, ResourceLocation.fromNamespaceAndPath("mortal_expansion", "spectralite_chestplate_smithing"));

        // Spectralite helmet from a bloodstone helmet, which is later needed for the spectralite
        // haint helmet.
        SmithingTransformRecipeBuilder.smithing(Ingredient.of(Items.NETHERITE_UPGRADE_SMITHING_TEMPLATE), Ingredient.of(ModItems.BLOODSTONE_HELMET.get()), Ingredient.of(Items.NETHERITE_INGOT), RecipeCategory.COMBAT, ModItems.SPECTRALITE_HELMET.get())
                .unlocks("has_ingredient", has(ModItems.BLOODSTONE_HELMET.get()))
                .save(recipesOnlyOutput, ResourceLocation.fromNamespaceAndPath("mortal_expansion", "spectralite_helmet_smithing"));

        // The hoe transform has no haint counterpart; it only upgrades the bloodstone hoe.
        SmithingTransformRecipeBuilder.smithing(Ingredient.of(Items.NETHERITE_UPGRADE_SMITHING_TEMPLATE), Ingredient.of(ModItems.BLOODSTONE_HOE.get()), Ingredient.of(Items.NETHERITE_INGOT), RecipeCategory.COMBAT, ModItems.SPECTRALITE_HOE.get())
                .unlocks("has_ingredient", has(ModItems.BLOODSTONE_HOE.get()))
                .save(recipesOnlyOutput, ResourceLocation.fromNamespaceAndPath("mortal_expansion", "spectralite_hoe_smithing"));

        // Spectralite leggings from bloodstone leggings; they are consumed by the spectralite
        // haint leggings recipe.
        SmithingTransformRecipeBuilder.smithing(Ingredient.of(Items.NETHERITE_UPGRADE_SMITHING_TEMPLATE), Ingredient.of(ModItems.BLOODSTONE_LEGGINGS.get()), Ingredient.of(Items.NETHERITE_INGOT), RecipeCategory.COMBAT, ModItems.SPECTRALITE_LEGGINGS.get())
                .unlocks("has_ingredient", has(ModItems.BLOODSTONE_LEGGINGS.get()))
                .save(recipesOnlyOutput, ResourceLocation.fromNamespaceAndPath("mortal_expansion", "spectralite_leggings_smithing"));

        // Pickaxe transform, with an id built from the result name plus _smithing.
        SmithingTransformRecipeBuilder.smithing(Ingredient.of(Items.NETHERITE_UPGRADE_SMITHING_TEMPLATE), Ingredient.of(ModItems.BLOODSTONE_PICKAXE.get()), Ingredient.of(Items.NETHERITE_INGOT), RecipeCategory.COMBAT, ModItems.SPECTRALITE_PICKAXE.get())
                .unlocks("has_ingredient", has(ModItems.BLOODSTONE_PICKAXE.get()))
                .save(recipesOnlyOutput, ResourceLocation.fromNamespaceAndPath("mortal_expansion", "spectralite_pickaxe_smithing"));

        // Shovel transform, in the same three-input form as the others.
        SmithingTransformRecipeBuilder.smithing(Ingredient.of(Items.NETHERITE_UPGRADE_SMITHING_TEMPLATE), Ingredient.of(ModItems.BLOODSTONE_SHOVEL.get()), Ingredient.of(Items.NETHERITE_INGOT), RecipeCategory.COMBAT, ModItems.SPECTRALITE_SHOVEL.get())
                .unlocks("has_ingredient", has(ModItems.BLOODSTONE_SHOVEL.get()))
                .save(recipesOnlyOutput, ResourceLocation.fromNamespaceAndPath("mortal_expansion", "spectralite_shovel_smithing"));

        // Sword transform, the last of the nine bloodstone-to-spectralite upgrades.
        SmithingTransformRecipeBuilder.smithing(Ingredient.of(Items.NETHERITE_UPGRADE_SMITHING_TEMPLATE), Ingredient.of(ModItems.BLOODSTONE_SWORD.get()), Ingredient.of(Items.NETHERITE_INGOT), RecipeCategory.COMBAT, ModItems.SPECTRALITE_SWORD.get())
                .unlocks("has_ingredient", has(ModItems.BLOODSTONE_SWORD.get()))
                .save(recipesOnlyOutput, ResourceLocation.fromNamespaceAndPath("mortal_expansion", "spectralite_sword_smithing"));

        // Holy salt on top of a stick makes one spirit torch, in any grid column.
        ShapedRecipeBuilder.shaped(RecipeCategory.REDSTONE, ModItems.SPIRIT_TORCH.get(), 1)
                .pattern("H")
                .pattern("S")
                .define('H', ModItems.HOLY_SALT.get())
                .define('S', Items.STICK)
                .unlockedBy("has_ingredient", has(ModItems.HOLY_SALT.get()))
                .save(recipesOnlyOutput, ResourceLocation.fromNamespaceAndPath("mortal_expansion", "spirit_torch"));

        // Shapeless, so one spiritwood plank in any slot gives one button; any extra item stops
        // the match.
        ShapelessRecipeBuilder.shapeless(RecipeCategory.REDSTONE, ModItems.SPIRITWOOD_BUTTON.get(), 1)
                .requires(ModItems.SPIRITWOOD_PLANKS.get())
                .unlockedBy("has_ingredient", has(ModItems.SPIRITWOOD_PLANKS.get()))
                .save(recipesOnlyOutput, ResourceLocation.fromNamespaceAndPath("mortal_expansion", "spiritwood_button"));

        // Six spiritwood planks in a 2×3 block make 3 doors.
        ShapedRecipeBuilder.shaped(RecipeCategory.BUILDING_BLOCKS, ModItems.SPIRITWOOD_DOOR.get(), 3)
                .pattern("PP")
                .pattern("PP")
                .pattern("PP")
                .define('P', ModItems.SPIRITWOOD_PLANKS.get())
                .unlockedBy("has_ingredient", has(ModItems.SPIRITWOOD_PLANKS.get()))
                .save(recipesOnlyOutput, ResourceLocation.fromNamespaceAndPath("mortal_expansion", "spiritwood_door"));

        // Four planks and 2 sticks in the middle column make 3 fences.
        ShapedRecipeBuilder.shaped(RecipeCategory.BUILDING_BLOCKS, ModItems.SPIRITWOOD_FENCE.get(), 3)
                .pattern("PSP")
                .pattern("PSP")
                .define('P', ModItems.SPIRITWOOD_PLANKS.get())
                .define('S', Items.STICK)
                .unlockedBy("has_ingredient", has(ModItems.SPIRITWOOD_PLANKS.get()))
                .save(recipesOnlyOutput, ResourceLocation.fromNamespaceAndPath("mortal_expansion", "spiritwood_fence"));

        // Sticks on the outside and planks in the middle make a single fence gate.
        ShapedRecipeBuilder.shaped(RecipeCategory.BUILDING_BLOCKS, ModItems.SPIRITWOOD_FENCE_GATE.get(), 1)
                .pattern("SPS")
                .pattern("SPS")
                .define('P', ModItems.SPIRITWOOD_PLANKS.get())
                .define('S', Items.STICK)
                .unlockedBy("has_ingredient", has(ModItems.SPIRITWOOD_PLANKS.get()))
                .save(recipesOnlyOutput, ResourceLocation.fromNamespaceAndPath("mortal_expansion", "spiritwood_fence_gate"));

        // One spiritwood log becomes 4 planks. Purified logs come only from the ectoplasm recipe
        // above.
        ShapelessRecipeBuilder.shapeless(RecipeCategory.BUILDING_BLOCKS, ModItems.SPIRITWOOD_PLANKS.get(), 4)
                .requires(ModItems.SPIRITWOOD_LOG.get())
                .unlockedBy("has_ingredient", has(ModItems.SPIRITWOOD_LOG.get()))
                .save(recipesOnlyOutput, ResourceLocation.fromNamespaceAndPath("mortal_expansion", "spiritwood_planks"));

        // Two planks side by side make one pressure plate; it is filed under REDSTONE, while the
        // purified one uses BUILDING_BLOCKS.
        ShapedRecipeBuilder.shaped(RecipeCategory.REDSTONE, ModItems.SPIRITWOOD_PRESSURE_PLATE.get(), 1)
                .pattern("PP")
                .define('P', ModItems.SPIRITWOOD_PLANKS.get())
                .unlockedBy("has_ingredient", has(ModItems.SPIRITWOOD_PLANKS.get()))
                .save(recipesOnlyOutput, ResourceLocation.fromNamespaceAndPath("mortal_expansion", "spiritwood_pressure_plate"));

        // Three planks in one row give 6 slabs.
        ShapedRecipeBuilder.shaped(RecipeCategory.BUILDING_BLOCKS, ModItems.SPIRITWOOD_SLAB.get(), 6)
                .pattern("PPP")
                .define('P', ModItems.SPIRITWOOD_PLANKS.get())
                .unlockedBy("has_ingredient", has(ModItems.SPIRITWOOD_PLANKS.get()))
                .save(recipesOnlyOutput, ResourceLocation.fromNamespaceAndPath("mortal_expansion", "spiritwood_slab"));

        // Six planks in a staircase give 4 stairs, and mirrored placement also matches.
        ShapedRecipeBuilder.shaped(RecipeCategory.BUILDING_BLOCKS, ModItems.SPIRITWOOD_STAIRS.get(), 4)
                .pattern("P  ")
                .pattern("PP ")
                .pattern("PPP")
                .define('P', ModItems.SPIRITWOOD_PLANKS.get())
                .unlockedBy("has_ingredient", has(ModItems.SPIRITWOOD_PLANKS.get()))
                .save(recipesOnlyOutput, ResourceLocation.fromNamespaceAndPath("mortal_expansion", "spiritwood_stairs"));

        // Two full rows of planks give 2 trapdoors, the last recipe this method emits.
        ShapedRecipeBuilder.shaped(RecipeCategory.BUILDING_BLOCKS, ModItems.SPIRITWOOD_TRAPDOOR.get(), 2)
                .pattern("PPP")
                .pattern("PPP")
                .define('P', ModItems.SPIRITWOOD_PLANKS.get())
                .unlockedBy("has_ingredient", has(ModItems.SPIRITWOOD_PLANKS.get()))
                .save(recipesOnlyOutput, ResourceLocation.fromNamespaceAndPath("mortal_expansion", "spiritwood_trapdoor"));
    }
}
