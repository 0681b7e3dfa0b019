// Stand-in for net.neoforged.neoforge.client.model.generators.ItemModelBuilder, not the real class.
package net.neoforged.neoforge.client.model.generators;

public class ItemModelBuilder {
}
