// Stand-in for net.neoforged.neoforge.client.model.generators.loaders.DynamicFluidContainerModelBuilder, not the real class.
package net.neoforged.neoforge.client.model.generators.loaders;

public class DynamicFluidContainerModelBuilder {
}
