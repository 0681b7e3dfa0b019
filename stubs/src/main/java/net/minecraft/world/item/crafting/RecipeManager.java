// Stand-in for net.minecraft.world.item.crafting.RecipeManager, not the real class.
package net.minecraft.world.item.crafting;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

public class RecipeManager {
    private final Map<ResourceLocation, RecipeHolder<?>> byName = new LinkedHashMap<>();

    public void replaceRecipes(Iterable<RecipeHolder<?>> recipes) {
        byName.clear();
        for (RecipeHolder<?> r : recipes) byName.put(r.id(), r);
    }

    public Optional<RecipeHolder<?>> byKey(ResourceLocation id) { return Optional.ofNullable(byName.get(id)); }
    public Collection<RecipeHolder<?>> getRecipes() { return byName.values(); }

    @SuppressWarnings("unchecked")
    public <I extends RecipeInput, T extends Recipe<I>> List<RecipeHolder<T>> getAllRecipesFor(RecipeType<? extends T> type) {
        return byName.values().stream().filter(r -> r.value().getType() == type).map(r -> (RecipeHolder<T>) r).toList();
    }

    public <I extends RecipeInput, T extends Recipe<I>> Optional<RecipeHolder<T>> getRecipeFor(RecipeType<? extends T> type, I input, Level level) {
        if (input.isEmpty()) return Optional.empty();
        return this.<I, T>getAllRecipesFor(type).stream().filter(r -> r.value().matches(input, level)).findFirst();
    }
}
