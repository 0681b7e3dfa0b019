// Stand-in for net.minecraft.world.entity.ai.attributes.AttributeMap, not the real class.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.core.Holder;

public class AttributeMap {
    private final Map<Holder<Attribute>, AttributeInstance> instances = new HashMap<>();
    private final AttributeSupplier supplier;

    public AttributeMap(AttributeSupplier supplier) { this.supplier = supplier; }
    @Nullable public AttributeInstance getInstance(Holder<Attribute> attribute) { return instances.computeIfAbsent(attribute, supplier::createInstance); }
    public boolean hasAttribute(Holder<Attribute> attribute) { return supplier.hasAttribute(attribute); }
    /**
     * An unsupported attribute yields its default here; the game throws IllegalArgumentException
     * instead.
     */
    public double getValue(Holder<Attribute> attribute) { AttributeInstance i = getInstance(attribute); return i != null ? i.getValue() : attribute.value().getDefaultValue(); }
}
