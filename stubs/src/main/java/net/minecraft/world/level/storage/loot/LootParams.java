// Stand-in for net.minecraft.world.level.storage.loot.LootParams, not the real class.
package net.minecraft.world.level.storage.loot;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSet;

public class LootParams {
    private final ServerLevel level;
    private final Map<LootContextParam<?>, Object> params;

    LootParams(ServerLevel level, Map<LootContextParam<?>, Object> params) { this.level = level; this.params = params; }

    public ServerLevel getLevel() { return level; }

    @SuppressWarnings("unchecked")
    public <T> T getOptionalParameter(LootContextParam<T> param) { return (T) params.get(param); }

    public static class Builder {
        private final ServerLevel level;
        private final Map<LootContextParam<?>, Object> params = new HashMap<>();

        public Builder(ServerLevel level) { this.level = level; }

        public ServerLevel getLevel() { return level; }

        public <T> Builder withParameter(LootContextParam<T> param, T value) { params.put(param, value); return this; }

        public <T> Builder withOptionalParameter(LootContextParam<T> param, T value) {
            if (value == null) params.remove(param); else params.put(param, value);
            return this;
        }

        @SuppressWarnings("unchecked")
        public <T> T getOptionalParameter(LootContextParam<T> param) { return (T) params.get(param); }

        public LootParams create(LootContextParamSet set) {
            // Checks only that no parameter lies outside the set; the game also throws when a
            // required parameter is absent.
            for (LootContextParam<?> p : params.keySet()) if (!set.allowed().contains(p.name())) throw new IllegalArgumentException("Parameter not allowed in this context: " + p.name());
            return new LootParams(level, new HashMap<>(params));
        }
    }
}
