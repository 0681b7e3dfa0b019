// Stand-in for com.mojang.serialization.JsonOps, not the real class.
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Stream;

public class JsonOps implements DynamicOps<JsonElement> {
    /**
     * Only the plain instance exists; DataFixerUpper also offers JsonOps.COMPRESSED, whose
     * compressMaps() returns true.
     */
    public static final JsonOps INSTANCE = new JsonOps();

    protected JsonOps() {}
    @Override public JsonElement empty() { return JsonNull.INSTANCE; }
    @Override public JsonElement createNumeric(Number n) { return new JsonPrimitive(n); }
    @Override public JsonElement createBoolean(boolean v) { return new JsonPrimitive(v); }
    @Override public JsonElement createString(String s) { return new JsonPrimitive(s); }
    @Override public JsonElement createList(Stream<JsonElement> values) { JsonArray a = new JsonArray(); values.forEach(a::add); return a; }
    @Override public JsonElement createMap(Map<String, JsonElement> map) { JsonObject o = new JsonObject(); map.forEach(o::add); return o; }
    @Override public DataResult<Number> getNumberValue(JsonElement e) {
        if (e instanceof JsonPrimitive p && p.isNumber()) return DataResult.success(p.getAsNumber());
        if (e instanceof JsonPrimitive p && p.isBoolean()) return DataResult.success(p.getAsBoolean() ? 1 : 0);
        return DataResult.error(() -> "Not a number: " + e);
    }
    @Override public DataResult<Boolean> getBooleanValue(JsonElement e) {
        if (e instanceof JsonPrimitive p && p.isBoolean()) return DataResult.success(p.getAsBoolean());
        return DynamicOps.super.getBooleanValue(e);
    }
    @Override public DataResult<String> getStringValue(JsonElement e) { return e instanceof JsonPrimitive p && p.isString() ? DataResult.success(p.getAsString()) : DataResult.error(() -> "Not a string: " + e); }
    @Override public DataResult<Stream<JsonElement>> getStream(JsonElement e) { return e instanceof JsonArray a ? DataResult.success(a.asList().stream()) : DataResult.error(() -> "Not a json array: " + e); }
    @Override public DataResult<Map<String, JsonElement>> getMap(JsonElement e) {
        if (!(e instanceof JsonObject o)) return DataResult.error(() -> "Not a JSON object: " + e);
        Map<String, JsonElement> m = new LinkedHashMap<>();
        o.entrySet().forEach(en -> m.put(en.getKey(), en.getValue()));
        return DataResult.success(m);
    }
    @Override public String toString() { return "JSON"; }
}
