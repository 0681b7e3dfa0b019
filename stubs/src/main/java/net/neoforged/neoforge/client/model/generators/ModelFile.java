// Stand-in for net.neoforged.neoforge.client.model.generators.ModelFile, not the real class.
package net.neoforged.neoforge.client.model.generators;

public class ModelFile {
    public static class UncheckedModelFile {
    }
}
