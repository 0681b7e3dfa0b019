// Stand-in for net.minecraft.data.recipes.RecipeProvider, not the real class.
package net.minecraft.data.recipes;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.JsonOps;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.Criterion;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.ItemLike;
import net.neoforged.neoforge.common.conditions.ICondition;

public abstract class RecipeProvider implements DataProvider {
    protected final PackOutput.PathProvider recipePathProvider, advancementPathProvider;
    private final CompletableFuture<HolderLookup.Provider> registries;

    public RecipeProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> registries) {
        this.recipePathProvider = output.createPathProvider(PackOutput.Target.DATA_PACK, "recipe");
        this.advancementPathProvider = output.createPathProvider(PackOutput.Target.DATA_PACK, "advancement");
        this.registries = registries;
    }

    protected abstract void buildRecipes(RecipeOutput output);

    protected static Criterion has(ItemLike item) { return RecipeBuilder.hasItems(item.asItem()); }

    public record Saved(Recipe<?> recipe, AdvancementHolder advancement) {
    }

    // Runs buildRecipes in memory: what the game's recipe manager would load from the written files.
    public Map<ResourceLocation, Saved> collect() {
        Map<ResourceLocation, Saved> out = new LinkedHashMap<>();
        buildRecipes(new RecipeOutput() {
            @Override
            public Advancement.Builder advancement() { return Advancement.Builder.advancement().parent(ResourceLocation.withDefaultNamespace("recipes/root")); }

            @Override
            public void accept(ResourceLocation id, Recipe<?> recipe, AdvancementHolder advancement, ICondition... conditions) {
                if (out.putIfAbsent(id, new Saved(recipe, advancement)) != null) throw new IllegalStateException("Duplicate recipe " + id);
            }
        });
        return out;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Recipe<?>> JsonElement encode(HolderLookup.Provider lookup, T recipe) {
        RecipeSerializer<T> serializer = (RecipeSerializer<T>) recipe.getSerializer();
        ResourceLocation type = BuiltInRegistries.RECIPE_SERIALIZER.getKey(serializer);
        if (serializer.codec() == null) throw new IllegalStateException("No codec for recipe serializer " + type);
        JsonObject json = new JsonObject();
        json.addProperty("type", String.valueOf(type));
        serializer.codec().codec().encodeStart(RegistryOps.create(JsonOps.INSTANCE, lookup), recipe).getOrThrow().getAsJsonObject().entrySet().forEach(e -> json.add(e.getKey(), e.getValue()));
        return json;
    }

    @Override
    public CompletableFuture<?> run(CachedOutput cache) {
        // Writes no advancement file for the recipes/root parent, which the game's provider also
        // saves.
        return registries.thenCompose(lookup -> {
            List<CompletableFuture<?>> writes = new ArrayList<>();
            collect().forEach((id, saved) -> {
                writes.add(DataProvider.saveStable(cache, encode(lookup, saved.recipe()), recipePathProvider.json(id)));
                if (saved.advancement() != null) writes.add(DataProvider.saveStable(cache, saved.advancement().value().toJson(), advancementPathProvider.json(saved.advancement().id())));
            });
            return CompletableFuture.allOf(writes.toArray(CompletableFuture[]::new));
        });
    }

    @Override
    public String getName() { return "Recipes"; }
}
