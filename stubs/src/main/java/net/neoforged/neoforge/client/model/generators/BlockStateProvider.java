// Stand-in for net.neoforged.neoforge.client.model.generators.BlockStateProvider, not the real class.
package net.neoforged.neoforge.client.model.generators;

public class BlockStateProvider {
}
