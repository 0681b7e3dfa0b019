// Stand-in for net.minecraft.world.level.storage.loot.LootPool, not the real class.
package net.minecraft.world.level.storage.loot;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.level.storage.loot.entries.LootPoolEntryContainer;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;

public class LootPool {
    private final NumberProvider rolls;
    private final List<LootPoolEntryContainer> entries;
    private final List<LootItemCondition> conditions;

    LootPool(NumberProvider rolls, List<LootPoolEntryContainer> entries, List<LootItemCondition> conditions) { this.rolls = rolls; this.entries = List.copyOf(entries); this.conditions = List.copyOf(conditions); }

    public static Builder lootPool() { return new Builder(); }

    void validate(ValidationContext context) {
        if (entries.isEmpty()) context.reportProblem("Pool has no entries");
        for (int i = 0; i < conditions.size(); i++) conditions.get(i).validate(context.forChild(".conditions[" + i + "]"));
        for (int i = 0; i < entries.size(); i++) entries.get(i).validate(context.forChild(".entries[" + i + "]"));
    }

    JsonObject toJson() {
        JsonObject o = new JsonObject();
        o.add("rolls", rolls.toJson());
        // Bonus rolls are written as a fixed 0; the game's pools carry their own bonus-roll
        // provider and pool functions.
        o.addProperty("bonus_rolls", 0.0);
        JsonArray e = new JsonArray();
        entries.forEach(x -> e.add(x.toJson()));
        o.add("entries", e);
        if (!conditions.isEmpty()) o.add("conditions", LootItemCondition.toJson(conditions));
        return o;
    }

    public static class Builder {
        private NumberProvider rolls;
        private final List<LootPoolEntryContainer> entries = new ArrayList<>();
        private final List<LootItemCondition> conditions = new ArrayList<>();

        public Builder setRolls(NumberProvider rolls) { this.rolls = rolls; return this; }

        public Builder when(LootItemCondition.Builder condition) { conditions.add(condition.build()); return this; }

        public Builder add(LootPoolEntryContainer.Builder<?> entry) { entries.add(entry.build()); return this; }

        public LootPool build() {
            if (rolls == null) throw new IllegalArgumentException("Rolls not set");
            return new LootPool(rolls, entries, conditions);
        }
    }
}
