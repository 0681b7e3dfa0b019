// Stand-in for net.minecraft.world.level.chunk.PalettedContainer, not the real class.
package net.minecraft.world.level.chunk;

import java.util.function.Predicate;

public class PalettedContainer<T> {
    public interface Source<T> { T get(int x, int y, int z); }
    private final Source<T> source;
    private final boolean uniform;
    public PalettedContainer(Source<T> source, boolean uniform) { this.source = source; this.uniform = uniform; }
    public T get(int x, int y, int z) { return source.get(x, y, z); }
    /**
     * Scans blocks; Minecraft tests palette entries, which can include absent ones.
     */
    public boolean maybeHas(Predicate<T> test) {
        if (uniform) return test.test(get(0, 0, 0));
        for (int y = 0; y < 16; y++) for (int z = 0; z < 16; z++) for (int x = 0; x < 16; x++) if (test.test(get(x, y, z))) return true;
        return false;
    }
}
