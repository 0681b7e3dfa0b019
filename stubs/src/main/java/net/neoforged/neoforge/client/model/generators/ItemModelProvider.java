// Stand-in for net.neoforged.neoforge.client.model.generators.ItemModelProvider, not the real class.
package net.neoforged.neoforge.client.model.generators;

public class ItemModelProvider {
}
