// Stand-in for net.minecraft.data.recipes.RecipeOutput, not the real class.
package net.minecraft.data.recipes;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.Recipe;
import net.neoforged.neoforge.common.conditions.ICondition;

public interface RecipeOutput {
    Advancement.Builder advancement();

    void accept(ResourceLocation id, Recipe<?> recipe, AdvancementHolder advancement, ICondition... conditions);
}
