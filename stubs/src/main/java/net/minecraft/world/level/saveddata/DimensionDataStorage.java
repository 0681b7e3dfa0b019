// Stand-in for net.minecraft.world.level.saveddata.DimensionDataStorage, not the real class.
package net.minecraft.world.level.saveddata;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;

public class DimensionDataStorage {
    private final HolderLookup.Provider registries;
    private final Map<String, SavedData> cache = new HashMap<>();
    private final Map<String, CompoundTag> saved = new HashMap<>();
    public DimensionDataStorage(HolderLookup.Provider registries) { this.registries = registries; }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
        return (T) cache.computeIfAbsent(name, n -> saved.containsKey(n) ? factory.deserializer().apply(saved.get(n), registries) : factory.constructor().get());
    }
    public void save() {
        // Saves clean entries too, to memory, then drops the cache; the game writes dirty ones to
        // disk.
        cache.forEach((n, d) -> { saved.put(n, d.save(new CompoundTag(), registries)); d.setDirty(false); });
        cache.clear();
    }
}
