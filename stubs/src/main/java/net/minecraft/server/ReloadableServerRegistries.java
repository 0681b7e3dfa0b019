// Stand-in for net.minecraft.server.ReloadableServerRegistries, not the real class.
package net.minecraft.server;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.storage.loot.LootTable;

public final class ReloadableServerRegistries {
    private ReloadableServerRegistries() {}
    public static class Holder {
        private final RegistryAccess registries;
        public Holder(RegistryAccess registries) { this.registries = registries; }
        public LootTable getLootTable(ResourceKey<LootTable> key) {
            LootTable table = key == null ? null : registries.registry(Registries.LOOT_TABLE).map(r -> r.get(key)).orElse(null);
            return table == null ? LootTable.EMPTY : table;
        }
    }
}
