// Stand-in for net.minecraft.data.recipes.SmithingTransformRecipeBuilder, not the real class.
package net.minecraft.data.recipes;

import net.minecraft.advancements.Criterion;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.SmithingTransformRecipe;

/**
 * Inherits a one-argument save that names the recipe after its result item; the game's smithing
 * builder is not a RecipeBuilder and needs an explicit id.
 */
public class SmithingTransformRecipeBuilder extends RecipeBuilder {
    private final Ingredient template, base, addition;
    private final Item result;

    private SmithingTransformRecipeBuilder(Ingredient template, Ingredient base, Ingredient addition, RecipeCategory category, Item result) {
        super(category);
        this.template = template;
        this.base = base;
        this.addition = addition;
        this.result = result;
    }

    public static SmithingTransformRecipeBuilder smithing(Ingredient template, Ingredient base, Ingredient addition, RecipeCategory category, Item result) { return new SmithingTransformRecipeBuilder(template, base, addition, category, result); }

    public SmithingTransformRecipeBuilder unlocks(String name, Criterion criterion) { criteria.put(name, criterion); return this; }

    @Override
    protected Item result() { return result; }

    @Override
    protected Recipe<?> build(ResourceLocation id) { return new SmithingTransformRecipe(template, base, addition, new ItemStack(result)); }
}
