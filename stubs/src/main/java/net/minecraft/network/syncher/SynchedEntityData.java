// Stand-in for net.minecraft.network.syncher.SynchedEntityData, not the real class.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.Entity;

public class SynchedEntityData {
    private static final Map<Class<?>, Integer> ID_COUNTERS = new HashMap<>();
    private final Map<EntityDataAccessor<?>, Object> values;

    private SynchedEntityData(Map<EntityDataAccessor<?>, Object> values) { this.values = values; }

    /**
     * Ids have no upper limit here; the real method throws past 254.
     */
    public static <T> EntityDataAccessor<T> defineId(Class<? extends Entity> owner, EntityDataSerializer<T> serializer) {
        int id = 0;
        for (Class<?> c = owner.getSuperclass(); c != null && id == 0; c = c.getSuperclass()) id = ID_COUNTERS.getOrDefault(c, 0);
        id = Math.max(id, ID_COUNTERS.getOrDefault(owner, 0));
        ID_COUNTERS.put(owner, id + 1);
        return new EntityDataAccessor<>(id, serializer);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(EntityDataAccessor<T> key) {
        if (!values.containsKey(key)) throw new IllegalArgumentException("Unknown data id: " + key.id());
        return (T) values.get(key);
    }
    /**
     * Stores the value without the dirty marking or entity callback the real set runs.
     */
    public <T> void set(EntityDataAccessor<T> key, T value) {
        if (!values.containsKey(key)) throw new IllegalArgumentException("Unknown data id: " + key.id());
        values.put(key, value);
    }

    public static class Builder {
        private final Map<EntityDataAccessor<?>, Object> values = new HashMap<>();

        public Builder(Entity entity) {}
        public <T> Builder define(EntityDataAccessor<T> key, T value) {
            if (values.containsKey(key)) throw new IllegalArgumentException("Duplicate id value for " + key.id() + "!");
            values.put(key, value);
            return this;
        }
        public SynchedEntityData build() { return new SynchedEntityData(values); }
    }
}
