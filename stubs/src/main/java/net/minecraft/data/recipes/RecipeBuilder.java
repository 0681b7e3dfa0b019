// Stand-in for net.minecraft.data.recipes.RecipeBuilder, not the real class.
package net.minecraft.data.recipes;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.Criterion;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.Recipe;

/**
 * An abstract class here, while in the game RecipeBuilder is an interface that each builder
 * implements.
 */
public abstract class RecipeBuilder {
    protected final RecipeCategory category;
    protected final Map<String, Criterion> criteria = new LinkedHashMap<>();

    protected RecipeBuilder(RecipeCategory category) { this.category = category; }

    protected abstract Item result();

    protected abstract Recipe<?> build(ResourceLocation id);

    static CraftingBookCategory craftingCategory(RecipeCategory category) {
        return switch (category) {
            case BUILDING_BLOCKS -> CraftingBookCategory.BUILDING;
            case TOOLS, COMBAT -> CraftingBookCategory.EQUIPMENT;
            case REDSTONE -> CraftingBookCategory.REDSTONE;
            default -> CraftingBookCategory.MISC;
        };
    }

    public static ResourceLocation getDefaultRecipeId(Item item) { return BuiltInRegistries.ITEM.getKey(item); }

    public void save(RecipeOutput output) { save(output, getDefaultRecipeId(result())); }

    public void save(RecipeOutput output, ResourceLocation id) {
        if (criteria.isEmpty()) throw new IllegalStateException("No way of obtaining recipe " + id);
        Recipe<?> recipe = build(id);
        // Sets no requirements strategy, whereas the game's builders mark these criteria as OR
        // alternatives so that any one of them unlocks the recipe.
        Advancement.Builder advancement = output.advancement().addCriterion("has_the_recipe", unlocked(id)).rewardRecipe(id);
        criteria.forEach(advancement::addCriterion);
        output.accept(id, recipe, advancement.build(id.withPrefix("recipes/" + category.getFolderName() + "/")));
    }

    private static Criterion unlocked(ResourceLocation id) {
        JsonObject c = new JsonObject();
        c.addProperty("recipe", id.toString());
        return new Criterion("minecraft:recipe_unlocked", c);
    }

    static Criterion hasItems(Item... items) {
        JsonArray list = new JsonArray();
        for (Item item : items) {
            JsonObject p = new JsonObject();
            p.addProperty("items", BuiltInRegistries.ITEM.getKey(item).toString());
            list.add(p);
        }
        JsonObject c = new JsonObject();
        c.add("items", list);
        return new Criterion("minecraft:inventory_changed", c);
    }
}
