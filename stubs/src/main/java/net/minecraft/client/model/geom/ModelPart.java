// Stand-in for net.minecraft.client.model.geom.ModelPart, not the real class.
package net.minecraft.client.model.geom;

public class ModelPart {
}
