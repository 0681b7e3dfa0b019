// Stand-in for net.minecraft.advancements.Advancement, not the real class.
package net.minecraft.advancements;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public record Advancement(ResourceLocation parent, Map<String, Criterion> criteria, List<ResourceLocation> rewardRecipes) {
    public JsonObject toJson() {
        JsonObject o = new JsonObject();
        if (parent != null) o.addProperty("parent", parent.toString());
        JsonObject c = new JsonObject();
        criteria.forEach((k, v) -> c.add(k, v.toJson()));
        o.add("criteria", c);
        // Every criterion goes into one shared requirement group, so any single criterion
        // completes the advancement; the game's builder defaults to one group per criterion, so
        // all of them are needed.
        JsonArray any = new JsonArray();
        criteria.keySet().forEach(any::add);
        JsonArray req = new JsonArray();
        req.add(any);
        o.add("requirements", req);
        if (!rewardRecipes.isEmpty()) {
            JsonArray r = new JsonArray();
            rewardRecipes.forEach(id -> r.add(id.toString()));
            JsonObject rewards = new JsonObject();
            rewards.add("recipes", r);
            o.add("rewards", rewards);
        }
        return o;
    }

    public static class Builder {
        private ResourceLocation parent;
        private final Map<String, Criterion> criteria = new LinkedHashMap<>();
        private final List<ResourceLocation> rewardRecipes = new ArrayList<>();

        public static Builder advancement() { return new Builder(); }

        public Builder parent(ResourceLocation parent) { this.parent = parent; return this; }

        public Builder addCriterion(String name, Criterion criterion) {
            if (criteria.put(name, criterion) != null) throw new IllegalArgumentException("Duplicate criterion " + name);
            return this;
        }

        public Builder rewardRecipe(ResourceLocation id) { rewardRecipes.add(id); return this; }

        public AdvancementHolder build(ResourceLocation id) {
            if (criteria.isEmpty()) throw new IllegalStateException("Advancement " + id + " has no criteria");
            return new AdvancementHolder(id, new Advancement(parent, new LinkedHashMap<>(criteria), List.copyOf(rewardRecipes)));
        }
    }
}
