// Stand-in for net.minecraft.core.component.DataComponentPatch, not the real class.
package net.minecraft.core.component;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;

@SuppressWarnings("unchecked")
public final class DataComponentPatch {
    public static final DataComponentPatch EMPTY = new DataComponentPatch(Map.of());
    public static final Codec<DataComponentPatch> CODEC = Codec.of(new Codec.Enc<>() {
        @Override public <T> DataResult<T> write(DataComponentPatch patch, DynamicOps<T> ops) {
            Map<String, T> out = new LinkedHashMap<>();
            for (var e : patch.map.entrySet()) {
                DataComponentType<Object> type = (DataComponentType<Object>) e.getKey();
                if (type.codec() == null) continue;
                String id = BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type).toString();
                if (e.getValue().isEmpty()) out.put("!" + id, ops.createMap(Map.of()));
                else out.put(id, type.codec().encodeStart(ops, e.getValue().get()).getOrThrow());
            }
            return DataResult.success(ops.createMap(out));
        }
    }, new Codec.Dec<>() {
        @Override public <T> DataResult<DataComponentPatch> read(DynamicOps<T> ops, T input) {
            return ops.getMap(input).flatMap(m -> {
                Builder b = builder();
                for (var e : m.entrySet()) {
                    boolean removed = e.getKey().startsWith("!");
                    DataComponentType<Object> type = (DataComponentType<Object>) BuiltInRegistries.DATA_COMPONENT_TYPE.get(ResourceLocation.parse(removed ? e.getKey().substring(1) : e.getKey()));
                    if (type == null || type.codec() == null) return DataResult.error(() -> "Unknown component: " + e.getKey());
                    if (removed) { b.remove(type); continue; }
                    DataResult<Object> v = type.codec().parse(ops, e.getValue());
                    if (v.isError()) return DataResult.error(() -> "Bad component " + e.getKey());
                    b.set(type, v.getOrThrow());
                }
                return DataResult.success(b.build());
            });
        }
    });
    /**
     * Writes one count, then for each entry its numeric registry id and a present flag. Minecraft
     * writes separate counts of set and removed components and then lists each group.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, DataComponentPatch> STREAM_CODEC = StreamCodec.of((buf, patch) -> {
        var entries = patch.map.entrySet().stream().filter(e -> e.getKey().streamCodec() != null).toList();
        buf.writeVarInt(entries.size());
        for (var e : entries) {
            DataComponentType<Object> type = (DataComponentType<Object>) e.getKey();
            buf.writeVarInt(BuiltInRegistries.DATA_COMPONENT_TYPE.getId(type));
            buf.writeBoolean(e.getValue().isPresent());
            if (e.getValue().isPresent()) type.streamCodec().encode(buf, e.getValue().get());
        }
    }, buf -> {
        Builder b = builder();
        for (int n = buf.readVarInt(); n > 0; n--) {
            DataComponentType<Object> type = (DataComponentType<Object>) BuiltInRegistries.DATA_COMPONENT_TYPE.byId(buf.readVarInt());
            if (buf.readBoolean()) b.set(type, type.streamCodec().decode(buf)); else b.remove(type);
        }
        return b.build();
    });
    private final Map<DataComponentType<?>, Optional<?>> map;

    DataComponentPatch(Map<DataComponentType<?>, Optional<?>> map) { this.map = Map.copyOf(map); }

    public static Builder builder() { return new Builder(); }
    public Set<Map.Entry<DataComponentType<?>, Optional<?>>> entrySet() { return map.entrySet(); }
    public boolean isEmpty() { return map.isEmpty(); }
    @Override public boolean equals(Object o) { return o instanceof DataComponentPatch p && map.equals(p.map); }
    @Override public int hashCode() { return map.hashCode(); }

    public static class Builder {
        private final Map<DataComponentType<?>, Optional<?>> map = new LinkedHashMap<>();

        public <T> Builder set(DataComponentType<T> type, T value) { map.put(type, Optional.of(value)); return this; }
        public <T> Builder remove(DataComponentType<T> type) { map.put(type, Optional.empty()); return this; }
        public DataComponentPatch build() { return map.isEmpty() ? EMPTY : new DataComponentPatch(map); }
    }
}
