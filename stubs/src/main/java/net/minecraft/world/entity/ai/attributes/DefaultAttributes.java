// Stand-in for net.minecraft.world.entity.ai.attributes.DefaultAttributes, not the real class.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

public class DefaultAttributes {
    private static final Map<EntityType<?>, AttributeSupplier> SUPPLIERS = new HashMap<>();
    private static AttributeSupplier fallback;

    public static void put(EntityType<? extends LivingEntity> type, AttributeSupplier supplier) { SUPPLIERS.put(type, supplier); }
    public static boolean hasSupplier(EntityType<?> type) { return SUPPLIERS.containsKey(type); }
    public static AttributeSupplier getSupplier(EntityType<? extends LivingEntity> type) {
        AttributeSupplier s = SUPPLIERS.get(type);
        if (s != null) return s;
        // An unregistered type gets a shared all-attribute supplier here; the game's lookup
        // returns null.
        if (fallback == null) { AttributeSupplier.Builder b = AttributeSupplier.builder(); Attributes.ALL.forEach(b::add); fallback = b.build(); }
        return fallback;
    }
}
