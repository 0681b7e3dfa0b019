// Stand-in for net.minecraft.advancements.Criterion, not the real class.
package net.minecraft.advancements;

import com.google.gson.JsonObject;

/**
 * Keeps the trigger as an id string with raw JSON conditions; the game's record holds a trigger
 * object and its typed instance.
 */
public record Criterion(String trigger, JsonObject conditions) {
    public JsonObject toJson() {
        JsonObject o = new JsonObject();
        o.addProperty("trigger", trigger);
        o.add("conditions", conditions);
        return o;
    }
}
