// Stand-in for net.neoforged.neoforge.client.model.generators.ItemModelBuilder, not the real class.
package net.neoforged.neoforge.client.model.generators;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

public class ItemModelBuilder extends ModelBuilder<ItemModelBuilder> {
    private final List<OverrideBuilder> overrides = new ArrayList<>();

    public ItemModelBuilder(ResourceLocation location, ExistingFileHelper existingFileHelper) { super(location, existingFileHelper); }

    public OverrideBuilder override() {
        OverrideBuilder o = new OverrideBuilder();
        overrides.add(o);
        return o;
    }

    @Override
    public JsonObject toJson() {
        JsonObject root = super.toJson();
        if (!overrides.isEmpty()) { JsonArray a = new JsonArray(); overrides.forEach(o -> a.add(o.toJson())); root.add("overrides", a); }
        return root;
    }

    public class OverrideBuilder {
        private ModelFile model;
        private final Map<ResourceLocation, Float> predicates = new LinkedHashMap<>();

        public OverrideBuilder model(ModelFile model) { model.assertExistence(); this.model = model; return this; }

        public OverrideBuilder predicate(ResourceLocation key, float value) { predicates.put(key, value); return this; }

        public ItemModelBuilder end() { return ItemModelBuilder.this; }

        JsonObject toJson() {
            JsonObject o = new JsonObject();
            JsonObject p = new JsonObject();
            predicates.forEach((k, v) -> p.addProperty(k.toString(), v));
            o.add("predicate", p);
            o.addProperty("model", model.getUncheckedLocation().toString());
            return o;
        }
    }
}
