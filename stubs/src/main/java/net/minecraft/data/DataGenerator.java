// Stand-in for net.minecraft.data.DataGenerator, not the real class.
package net.minecraft.data;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public class DataGenerator {
    private final PackOutput output;
    private final List<DataProvider> providers = new ArrayList<>();

    public DataGenerator(Path root) { this.output = new PackOutput(root); }

    public PackOutput getPackOutput() { return output; }

    public <T extends DataProvider> T addProvider(boolean run, T provider) {
        if (run) providers.add(provider);
        return provider;
    }

    public List<DataProvider> getProviders() { return providers; }

    /**
     * The game's run() takes no argument and builds its own hash cache; here the caller passes the
     * output, and providers run one after another.
     */
    public void run(CachedOutput cache) { for (DataProvider p : providers) p.run(cache).join(); }
}
