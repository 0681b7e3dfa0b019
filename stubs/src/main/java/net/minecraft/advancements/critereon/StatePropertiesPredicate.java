// Stand-in for net.minecraft.advancements.critereon.StatePropertiesPredicate, not the real class.
package net.minecraft.advancements.critereon;

import com.google.gson.JsonObject;
import net.minecraft.world.level.block.state.properties.Property;

public class StatePropertiesPredicate {
    public static class Builder {
        private final JsonObject json = new JsonObject();

        public static Builder properties() { return new Builder(); }

        public <T extends Comparable<T>> Builder hasProperty(Property<T> property, T value) {
            json.addProperty(property.getName(), property.getName(value));
            return this;
        }

        public JsonObject toJson() { return json; }
    }
}
