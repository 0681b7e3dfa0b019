// Stand-in for net.minecraft.client.model.geom.builders.CubeListBuilder, not the real class.
package net.minecraft.client.model.geom.builders;

public class CubeListBuilder {
    public static CubeListBuilder create() { return new CubeListBuilder(); }
}
