// Stand-in for net.minecraft.world.level.block.state.properties.Property, not the real class.
package net.minecraft.world.level.block.state.properties;

import java.util.List;
import java.util.Optional;

public abstract class Property<T extends Comparable<T>> {
    private final String name;
    private final Class<T> clazz;

    protected Property(String name, Class<T> clazz) { this.name = name; this.clazz = clazz; }
    public String getName() { return name; }
    public Class<T> getValueClass() { return clazz; }
    public abstract List<T> getPossibleValues();
    public String getName(T value) { return (value instanceof Enum<?> e ? e.name() : String.valueOf(value)).toLowerCase(java.util.Locale.ROOT); }
    public Optional<T> getValue(String s) { return getPossibleValues().stream().filter(v -> getName(v).equals(s)).findFirst(); }
    /**
     * Equality is identity here; Minecraft's Property compares name and value class.
     */
    @Override public String toString() { return name; }
}
