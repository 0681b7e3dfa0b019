// Stand-in for net.minecraft.data.recipes.ShapelessRecipeBuilder, not the real class.
package net.minecraft.data.recipes;

import net.minecraft.advancements.Criterion;
import net.minecraft.core.NonNullList;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.ShapelessRecipe;
import net.minecraft.world.level.ItemLike;

public class ShapelessRecipeBuilder extends RecipeBuilder {
    private final ItemStack result;
    private final NonNullList<Ingredient> ingredients = NonNullList.create();

    private ShapelessRecipeBuilder(RecipeCategory category, ItemStack result) { super(category); this.result = result; }

    public static ShapelessRecipeBuilder shapeless(RecipeCategory category, ItemLike result) { return shapeless(category, result, 1); }

    public static ShapelessRecipeBuilder shapeless(RecipeCategory category, ItemLike result, int count) { return new ShapelessRecipeBuilder(category, new ItemStack(result, count)); }

    public static ShapelessRecipeBuilder shapeless(RecipeCategory category, ItemStack result) { return new ShapelessRecipeBuilder(category, result); }

    public ShapelessRecipeBuilder requires(ItemLike item) { return requires(Ingredient.of(item)); }

    public ShapelessRecipeBuilder requires(Ingredient ingredient) { ingredients.add(ingredient); return this; }

    public ShapelessRecipeBuilder unlockedBy(String name, Criterion criterion) { criteria.put(name, criterion); return this; }

    @Override
    protected Item result() { return result.getItem(); }

    @Override
    protected Recipe<?> build(ResourceLocation id) { return new ShapelessRecipe("", craftingCategory(category), result, ingredients); }
}
