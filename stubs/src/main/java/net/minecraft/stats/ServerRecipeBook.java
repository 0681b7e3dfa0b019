// Stand-in for net.minecraft.stats.ServerRecipeBook, not the real class.
package net.minecraft.stats;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.RecipeHolder;

public class ServerRecipeBook {
    private final Set<ResourceLocation> known = new HashSet<>();

    public boolean contains(ResourceLocation id) { return known.contains(id); }
    public boolean contains(RecipeHolder<?> recipe) { return contains(recipe.id()); }
    /**
     * Only records the ids here; Minecraft's version also takes the player and sends them a recipe
     * update.
     */
    public int addRecipes(Collection<RecipeHolder<?>> recipes) { int n = 0; for (RecipeHolder<?> r : recipes) if (known.add(r.id())) n++; return n; }
    public int removeRecipes(Collection<RecipeHolder<?>> recipes) { int n = 0; for (RecipeHolder<?> r : recipes) if (known.remove(r.id())) n++; return n; }
}
