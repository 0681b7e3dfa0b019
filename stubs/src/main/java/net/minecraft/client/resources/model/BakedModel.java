// Stand-in for net.minecraft.client.resources.model.BakedModel, not the real class.
package net.minecraft.client.resources.model;

public interface BakedModel {
}
