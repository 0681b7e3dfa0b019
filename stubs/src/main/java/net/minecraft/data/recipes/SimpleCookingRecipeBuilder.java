// Stand-in for net.minecraft.data.recipes.SimpleCookingRecipeBuilder, not the real class.
package net.minecraft.data.recipes;

import net.minecraft.advancements.Criterion;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.AbstractCookingRecipe;
import net.minecraft.world.item.crafting.CookingBookCategory;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.SmeltingRecipe;
import net.minecraft.world.level.ItemLike;

public class SimpleCookingRecipeBuilder extends RecipeBuilder {
    private final Item result;
    private final Ingredient ingredient;
    private final float experience;
    private final int cookingTime;
    private final CookingBookCategory bookCategory;
    private final AbstractCookingRecipe.Factory<?> factory;

    private SimpleCookingRecipeBuilder(RecipeCategory category, CookingBookCategory bookCategory, ItemLike result, Ingredient ingredient, float experience, int cookingTime, AbstractCookingRecipe.Factory<?> factory) {
        super(category);
        this.bookCategory = bookCategory;
        this.result = result.asItem();
        this.ingredient = ingredient;
        this.experience = experience;
        this.cookingTime = cookingTime;
        this.factory = factory;
    }

    public static <T extends AbstractCookingRecipe> SimpleCookingRecipeBuilder generic(Ingredient ingredient, RecipeCategory category, ItemLike result, float experience, int cookingTime, RecipeSerializer<T> serializer, AbstractCookingRecipe.Factory<T> factory) {
        // Only smelting of a block item gives BLOCKS; the game's version also picks FOOD for
        // edible smelting or smoking results and BLOCKS for blasted blocks.
        CookingBookCategory book = serializer == RecipeSerializer.SMELTING_RECIPE && result.asItem() instanceof BlockItem ? CookingBookCategory.BLOCKS : CookingBookCategory.MISC;
        return new SimpleCookingRecipeBuilder(category, book, result, ingredient, experience, cookingTime, factory);
    }

    /**
     * Only smelting has a factory here; the game's builder also offers blasting, smoking and
     * campfire cooking.
     */
    public static SimpleCookingRecipeBuilder smelting(Ingredient ingredient, RecipeCategory category, ItemLike result, float experience, int cookingTime) { return generic(ingredient, category, result, experience, cookingTime, RecipeSerializer.SMELTING_RECIPE, SmeltingRecipe::new); }

    public SimpleCookingRecipeBuilder unlockedBy(String name, Criterion criterion) { criteria.put(name, criterion); return this; }

    @Override
    protected Item result() { return result; }

    @Override
    protected Recipe<?> build(ResourceLocation id) { return factory.create("", bookCategory, ingredient, new ItemStack(result), experience, cookingTime); }
}
