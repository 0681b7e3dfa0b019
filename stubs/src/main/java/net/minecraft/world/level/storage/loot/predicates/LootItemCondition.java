// Stand-in for net.minecraft.world.level.storage.loot.predicates.LootItemCondition, not the real class.
package net.minecraft.world.level.storage.loot.predicates;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.List;
import net.minecraft.world.level.storage.loot.ValidationContext;

/**
 * A JSON record with one required param, whereas Minecraft's LootItemCondition is an interface
 * that also tests loot contexts.
 */
public record LootItemCondition(JsonObject json, String requiredParam) {
    public static LootItemCondition of(String type, String requiredParam) {
        JsonObject o = new JsonObject();
        o.addProperty("condition", type);
        return new LootItemCondition(o, requiredParam);
    }

    public void validate(ValidationContext context) {
        if (requiredParam != null && !context.getParams().allowed().contains(requiredParam)) context.reportProblem("Parameter " + requiredParam + " is not provided in this context");
    }

    public static JsonArray toJson(List<LootItemCondition> conditions) {
        JsonArray a = new JsonArray();
        conditions.forEach(c -> a.add(c.json));
        return a;
    }

    public interface Builder {
        LootItemCondition build();
    }
}
