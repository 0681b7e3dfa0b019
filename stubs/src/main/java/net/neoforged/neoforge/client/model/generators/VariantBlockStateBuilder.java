// Stand-in for net.neoforged.neoforge.client.model.generators.VariantBlockStateBuilder, not the real class.
package net.neoforged.neoforge.client.model.generators;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.stream.Collectors;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public class VariantBlockStateBuilder implements IGeneratedBlockState {
    private final Block owner;
    private final Map<PartialBlockstate, ConfiguredModel[]> models = new LinkedHashMap<>();

    VariantBlockStateBuilder(Block owner) { this.owner = owner; }

    public PartialBlockstate partialState() { return new PartialBlockstate(new TreeMap<>(Comparator.comparing(Property::getName))); }

    public VariantBlockStateBuilder setModels(PartialBlockstate state, ConfiguredModel... model) {
        for (PartialBlockstate existing : models.keySet())
            if (owner.getStateDefinition().getPossibleStates().stream().anyMatch(s -> existing.test(s) && state.test(s))) throw new IllegalArgumentException("Partial state " + state + " overlaps " + existing + " for " + owner);
        models.put(state, model);
        return this;
    }

    public VariantBlockStateBuilder forAllStates(Function<BlockState, ConfiguredModel[]> mapper) { return forAllStatesExcept(mapper); }

    public VariantBlockStateBuilder forAllStatesExcept(Function<BlockState, ConfiguredModel[]> mapper, Property<?>... ignored) {
        List<Property<?>> skip = Arrays.asList(ignored);
        for (BlockState state : owner.getStateDefinition().getPossibleStates()) {
            PartialBlockstate partial = partialState();
            state.getValues().forEach((p, v) -> { if (!skip.contains(p)) partial.values.put(p, v); });
            if (!models.containsKey(partial)) setModels(partial, mapper.apply(state));
        }
        return this;
    }

    private static <T extends Comparable<T>> String name(Property<T> p, Comparable<?> v) { return p.getName(p.getValueClass().cast(v)); }

    @Override
    public JsonObject toJson() {
        // Variants are written only for the partial states that were set, with no check that every
        // possible state is covered; NeoForge throws from toJson when some state of the block has
        // no model.
        JsonObject variants = new JsonObject();
        models.forEach((state, ms) -> {
            if (ms.length == 1) variants.add(state.toString(), ms[0].toJson(false));
            else { JsonArray a = new JsonArray(); for (ConfiguredModel m : ms) a.add(m.toJson(true)); variants.add(state.toString(), a); }
        });
        JsonObject o = new JsonObject();
        o.add("variants", variants);
        return o;
    }

    public class PartialBlockstate implements java.util.function.Predicate<BlockState> {
        final Map<Property<?>, Comparable<?>> values;

        PartialBlockstate(Map<Property<?>, Comparable<?>> values) { this.values = values; }

        public <T extends Comparable<T>> PartialBlockstate with(Property<T> property, T value) {
            // A property already present in this partial state is silently overwritten in this
            // stub; NeoForge throws when the same property is set twice.
            if (!owner.getStateDefinition().getProperties().contains(property)) throw new IllegalArgumentException(owner + " has no property " + property);
            PartialBlockstate copy = partialState();
            copy.values.putAll(values);
            copy.values.put(property, value);
            return copy;
        }

        public ConfiguredModel.Builder<VariantBlockStateBuilder> modelForState() { return new ConfiguredModel.Builder<>(ms -> VariantBlockStateBuilder.this.setModels(this, ms), List.of()); }

        public VariantBlockStateBuilder setModels(ConfiguredModel... models) { return VariantBlockStateBuilder.this.setModels(this, models); }

        @Override
        public boolean test(BlockState state) { return values.entrySet().stream().allMatch(e -> state.getValues().get(e.getKey()).equals(e.getValue())); }

        @Override
        public boolean equals(Object o) { return o instanceof PartialBlockstate p && p.values.equals(values); }

        @Override
        public int hashCode() { return values.hashCode(); }

        @Override
        public String toString() { return values.entrySet().stream().map(e -> e.getKey().getName() + "=" + name(e.getKey(), e.getValue())).collect(Collectors.joining(",")); }
    }
}
