// Stand-in for net.minecraft.client.resources.model.ModelManager, not the real class.
package net.minecraft.client.resources.model;

import java.util.HashMap;
import java.util.Map;

public class ModelManager {
    private final Map<ModelResourceLocation, BakedModel> models = new HashMap<>();

    /**
     * Null for unknown, not the missing model.
     */
    public BakedModel getModel(ModelResourceLocation location) { return models.get(location); }
    public void register(ModelResourceLocation location) { models.putIfAbsent(location, new BakedModel() {}); }
}
