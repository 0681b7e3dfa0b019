// Stand-in for net.neoforged.neoforge.client.model.generators.BlockModelBuilder, not the real class.
package net.neoforged.neoforge.client.model.generators;

public class BlockModelBuilder {
}
