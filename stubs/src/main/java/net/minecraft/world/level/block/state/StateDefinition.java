// Stand-in for net.minecraft.world.level.block.state.StateDefinition, not the real class.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import net.minecraft.world.level.block.state.properties.Property;

public class StateDefinition<O, S> {
    private final O owner;
    private final Map<String, Property<?>> properties;
    private final Map<Map<Property<?>, Comparable<?>>, S> states = new HashMap<>();
    private final List<S> ordered = new ArrayList<>();

    /**
     * Properties are combined in insertion order; Minecraft keys them by name in sorted order, so
     * its state list can come out differently.
     */
    StateDefinition(O owner, Map<String, Property<?>> properties, BiFunction<O, Map<Property<?>, Comparable<?>>, S> factory) {
        this.owner = owner; this.properties = properties;
        List<Map<Property<?>, Comparable<?>>> combos = new ArrayList<>(List.of(Map.of()));
        for (Property<?> p : properties.values()) {
            List<Map<Property<?>, Comparable<?>>> next = new ArrayList<>();
            for (Map<Property<?>, Comparable<?>> c : combos) for (Comparable<?> v : p.getPossibleValues()) {
                Map<Property<?>, Comparable<?>> m = new LinkedHashMap<>(c); m.put(p, v); next.add(Map.copyOf(m));
            }
            combos = next;
        }
        for (Map<Property<?>, Comparable<?>> c : combos) { S s = factory.apply(owner, c); states.put(c, s); ordered.add(s); }
    }
    public O getOwner() { return owner; }
    public S any() { return ordered.get(0); }
    public List<S> getPossibleStates() { return ordered; }
    public Collection<Property<?>> getProperties() { return properties.values(); }
    public Property<?> getProperty(String name) { return properties.get(name); }
    S get(Map<Property<?>, Comparable<?>> values) { return states.get(values); }

    public static class Builder<O, S> {
        private final O owner;
        private final Map<String, Property<?>> properties = new LinkedHashMap<>();

        public Builder(O owner) { this.owner = owner; }
        public Builder<O, S> add(Property<?>... props) {
            // Only duplicate names are rejected; Minecraft's builder also checks each name's
            // characters and that a property has more than one value.
            for (Property<?> p : props) if (properties.putIfAbsent(p.getName(), p) != null) throw new IllegalArgumentException("Duplicate property " + p.getName() + " on " + owner);
            return this;
        }
        public StateDefinition<O, S> create(BiFunction<O, Map<Property<?>, Comparable<?>>, S> factory) { return new StateDefinition<>(owner, properties, factory); }
    }
}
