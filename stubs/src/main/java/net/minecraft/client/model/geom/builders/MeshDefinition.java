// Stand-in for net.minecraft.client.model.geom.builders.MeshDefinition, not the real class.
package net.minecraft.client.model.geom.builders;

public class MeshDefinition {
    private final PartDefinition root = new PartDefinition(PartPose.ZERO);

    public PartDefinition getRoot() { return root; }
}
