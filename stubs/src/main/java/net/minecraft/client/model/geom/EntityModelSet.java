// Stand-in for net.minecraft.client.model.geom.EntityModelSet, not the real class.
package net.minecraft.client.model.geom;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.model.geom.builders.LayerDefinition;

public class EntityModelSet {
    public final Map<ModelLayerLocation, LayerDefinition> roots = new HashMap<>();

    public ModelPart bakeLayer(ModelLayerLocation layer) {
        LayerDefinition definition = roots.get(layer);
        // An unknown layer gives an empty part here, where Minecraft throws instead.
        return definition == null ? new ModelPart(Map.of()) : definition.bakeRoot();
    }
}
