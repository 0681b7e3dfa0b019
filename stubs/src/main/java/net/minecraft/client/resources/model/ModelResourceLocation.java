// Stand-in for net.minecraft.client.resources.model.ModelResourceLocation, not the real class.
package net.minecraft.client.resources.model;

public class ModelResourceLocation {
}
