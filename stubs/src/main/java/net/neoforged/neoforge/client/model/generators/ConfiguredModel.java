// Stand-in for net.neoforged.neoforge.client.model.generators.ConfiguredModel, not the real class.
package net.neoforged.neoforge.client.model.generators;

public class ConfiguredModel {
}
