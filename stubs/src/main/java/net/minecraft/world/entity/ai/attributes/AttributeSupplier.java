// Stand-in for net.minecraft.world.entity.ai.attributes.AttributeSupplier, not the real class.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.core.Holder;

public class AttributeSupplier {
    private final Map<Holder<Attribute>, Double> values;

    AttributeSupplier(Map<Holder<Attribute>, Double> values) { this.values = Map.copyOf(values); }
    public static Builder builder() { return new Builder(); }
    public boolean hasAttribute(Holder<Attribute> attribute) { return values.containsKey(attribute); }
    public double getBaseValue(Holder<Attribute> attribute) {
        Double v = values.get(attribute);
        if (v == null) throw new IllegalArgumentException("Can't find attribute " + attribute.value().getDescriptionId());
        return v;
    }
    @Nullable AttributeInstance createInstance(Holder<Attribute> attribute) { Double v = values.get(attribute); return v == null ? null : new AttributeInstance(attribute, v); }

    public static class Builder {
        private final Map<Holder<Attribute>, Double> values = new HashMap<>();
        public Builder add(Holder<Attribute> attribute) { return add(attribute, attribute.value().getDefaultValue()); }
        public Builder add(Holder<Attribute> attribute, double value) { values.put(attribute, value); return this; }
        /**
         * The builder stays editable after build here; the game's builder throws on changes after
         * build.
         */
        public AttributeSupplier build() { return new AttributeSupplier(values); }
    }
}
