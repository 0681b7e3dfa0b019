// Stand-in for net.minecraft.client.model.geom.builders.PartDefinition, not the real class.
package net.minecraft.client.model.geom.builders;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.client.model.geom.ModelPart;

public class PartDefinition {
    private final PartPose pose;
    private final Map<String, PartDefinition> children = new LinkedHashMap<>();

    PartDefinition(PartPose pose) { this.pose = pose; }

    public PartDefinition addOrReplaceChild(String name, CubeListBuilder cubes, PartPose pose) {
        // The cubes are dropped here, while Minecraft keeps them so the baked part has boxes.
        PartDefinition child = new PartDefinition(pose);
        children.put(name, child);
        return child;
    }

    public ModelPart bake() {
        Map<String, ModelPart> parts = new HashMap<>();
        children.forEach((name, child) -> parts.put(name, child.bake()));
        ModelPart part = new ModelPart(parts);
        part.loadPose(pose);
        return part;
    }
}
