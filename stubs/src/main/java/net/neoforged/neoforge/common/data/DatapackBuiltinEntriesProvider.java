// Stand-in for net.neoforged.neoforge.common.data.DatapackBuiltinEntriesProvider, not the real class.
package net.neoforged.neoforge.common.data;

public class DatapackBuiltinEntriesProvider {
}
