// Stand-in for net.minecraft.world.level.storage.loot.entries.LootPoolEntryContainer, not the real class.
package net.minecraft.world.level.storage.loot.entries;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.level.storage.loot.ValidationContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

public class LootPoolEntryContainer {
    private final JsonObject json;
    private final List<LootItemCondition> conditions;
    private final List<LootPoolEntryContainer> children;
    private final List<JsonObject> functions;

    LootPoolEntryContainer(JsonObject json, List<LootItemCondition> conditions, List<LootPoolEntryContainer> children, List<JsonObject> functions) { this.json = json; this.conditions = List.copyOf(conditions); this.children = List.copyOf(children); this.functions = List.copyOf(functions); }

    /**
     * Entry functions are never validated here, unlike Minecraft, where single entries also check
     * each of their functions.
     */
    public void validate(ValidationContext context) {
        for (int i = 0; i < conditions.size(); i++) conditions.get(i).validate(context.forChild(".conditions[" + i + "]"));
        for (int i = 0; i < children.size(); i++) children.get(i).validate(context.forChild(".children[" + i + "]"));
    }

    public JsonObject toJson() {
        JsonObject o = json.deepCopy();
        if (!children.isEmpty()) { JsonArray a = new JsonArray(); children.forEach(c -> a.add(c.toJson())); o.add("children", a); }
        if (!conditions.isEmpty()) o.add("conditions", LootItemCondition.toJson(conditions));
        if (!functions.isEmpty()) { JsonArray a = new JsonArray(); functions.forEach(a::add); o.add("functions", a); }
        return o;
    }

    public static class Builder<T extends Builder<T>> {
        private final JsonObject json = new JsonObject();
        private final List<LootItemCondition> conditions = new ArrayList<>();
        private final List<LootPoolEntryContainer> children = new ArrayList<>();
        private final List<JsonObject> functions = new ArrayList<>();

        public Builder(String type) { json.addProperty("type", type); }

        @SuppressWarnings("unchecked")
        public T when(LootItemCondition.Builder condition) { conditions.add(condition.build()); return (T) this; }

        @SuppressWarnings("unchecked")
        public T apply(JsonObject function) { functions.add(function); return (T) this; }

        /**
         * Adds the entry as a child of this one and returns this builder, unlike Minecraft, which
         * returns a new alternatives builder holding both entries.
         */
        @SuppressWarnings("unchecked")
        public T otherwise(Builder<?> child) { children.add(child.build()); return (T) this; }

        public JsonObject json() { return json; }

        public LootPoolEntryContainer build() { return new LootPoolEntryContainer(json, conditions, children, functions); }
    }

    public static final class Entry extends Builder<Entry> {
        public Entry(String type) { super(type); }
    }
}
