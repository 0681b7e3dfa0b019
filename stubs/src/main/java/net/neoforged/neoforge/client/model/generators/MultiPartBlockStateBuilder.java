// Stand-in for net.neoforged.neoforge.client.model.generators.MultiPartBlockStateBuilder, not the real class.
package net.neoforged.neoforge.client.model.generators;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;

public final class MultiPartBlockStateBuilder implements IGeneratedBlockState {
    private final Block owner;
    private final List<PartBuilder> parts = new ArrayList<>();

    MultiPartBlockStateBuilder(Block owner) { this.owner = owner; }

    public ConfiguredModel.Builder<PartBuilder> part() { return new ConfiguredModel.Builder<>(PartBuilder::new, List.of()); }

    @Override
    public JsonObject toJson() {
        JsonArray a = new JsonArray();
        for (PartBuilder part : parts) {
            JsonObject o = new JsonObject();
            if (part.models.length == 1) o.add("apply", part.models[0].toJson(false));
            else { JsonArray ms = new JsonArray(); for (ConfiguredModel m : part.models) ms.add(m.toJson(true)); o.add("apply", ms); }
            JsonObject when = part.conditions.toJson();
            if (!when.isEmpty()) o.add("when", when);
            a.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("multipart", a);
        return o;
    }

    private static <T extends Comparable<T>> String name(Property<T> p, Object v) { return p.getName(p.getValueClass().cast(v)); }

    public class ConditionGroup {
        final Map<Property<?>, List<Object>> conditions = new LinkedHashMap<>();
        final List<ConditionGroup> nested = new ArrayList<>();
        boolean useOr;
        private final PartBuilder part;

        ConditionGroup(PartBuilder part) { this.part = part; }

        @SafeVarargs
        public final <T extends Comparable<T>> ConditionGroup condition(Property<T> property, T... values) {
            if (!owner.getStateDefinition().getProperties().contains(property)) throw new IllegalArgumentException(owner + " has no property " + property);
            // In this stub, setting the same property again silently replaces its values, and an
            // empty value list is accepted. The library rejects both with an exception.
            conditions.put(property, List.of((Object[]) values));
            return this;
        }

        public PartBuilder end() { return part; }

        JsonObject toJson() {
            JsonObject o = new JsonObject();
            conditions.forEach((p, vs) -> o.addProperty(p.getName(), vs.stream().map(v -> name(p, v)).collect(Collectors.joining("|"))));
            if (!nested.isEmpty()) {
                JsonArray a = new JsonArray();
                nested.forEach(g -> a.add(g.toJson()));
                o.add(useOr ? "OR" : "AND", a);
            }
            return o;
        }
    }

    public class PartBuilder {
        final ConfiguredModel[] models;
        final ConditionGroup conditions = new ConditionGroup(this);

        PartBuilder(ConfiguredModel[] models) { this.models = models; }

        @SafeVarargs
        public final <T extends Comparable<T>> PartBuilder condition(Property<T> property, T... values) {
            if (!conditions.nested.isEmpty()) throw new IllegalStateException("Cannot mix nested groups and plain conditions");
            conditions.condition(property, values);
            return this;
        }

        public PartBuilder useOr() { conditions.useOr = true; return this; }

        public ConditionGroup nestedGroup() {
            if (!conditions.conditions.isEmpty()) throw new IllegalStateException("Cannot mix nested groups and plain conditions");
            ConditionGroup g = new ConditionGroup(this);
            conditions.nested.add(g);
            return g;
        }

        public MultiPartBlockStateBuilder end() {
            parts.add(this);
            return MultiPartBlockStateBuilder.this;
        }
    }
}
