// Stand-in for net.minecraft.core.RegistrySetBuilder, not the real class.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.data.worldgen.BootstrapContext;
import net.minecraft.resources.ResourceKey;

public class RegistrySetBuilder {
    private final List<Runnable> pending = new ArrayList<>();
    private final Map<ResourceKey<?>, Object> entries = new LinkedHashMap<>();

    /**
     * This stub only queues the bootstrap into one flat map; the real builder builds per-registry
     * lookups.
     */
    public <T> RegistrySetBuilder add(ResourceKey<? extends Registry<T>> key, RegistryBootstrap<T> bootstrap) {
        pending.add(() -> bootstrap.run((k, v) -> { if (entries.putIfAbsent(k, v) != null) throw new IllegalStateException("Duplicate registration " + k); }));
        return this;
    }

    // Runs the bootstraps once: every registered entry by key, in registration order.
    public Map<ResourceKey<?>, Object> entries() {
        pending.forEach(Runnable::run);
        pending.clear();
        return entries;
    }

    @FunctionalInterface
    public interface RegistryBootstrap<T> {
        void run(BootstrapContext<T> context);
    }
}
