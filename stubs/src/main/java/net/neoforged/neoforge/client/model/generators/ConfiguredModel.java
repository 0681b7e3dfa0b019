// Stand-in for net.neoforged.neoforge.client.model.generators.ConfiguredModel, not the real class.
package net.neoforged.neoforge.client.model.generators;

import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public final class ConfiguredModel {
    public final ModelFile model;
    public final int rotationX, rotationY, weight;
    public final boolean uvLock;

    public ConfiguredModel(ModelFile model, int rotationX, int rotationY, boolean uvLock, int weight) {
        // Only divisibility by 90 is checked here, and the weight is stored unchecked, so 360, -90
        // or a weight of 0 pass in this stub; NeoForge also throws for rotations outside 0 to 270
        // and for a weight below 1.
        if (rotationX % 90 != 0 || rotationY % 90 != 0) throw new IllegalArgumentException("Model rotations must be multiples of 90: " + rotationX + ", " + rotationY);
        this.model = model;
        this.rotationX = rotationX;
        this.rotationY = rotationY;
        this.uvLock = uvLock;
        this.weight = weight;
    }

    public ConfiguredModel(ModelFile model) { this(model, 0, 0, false, 1); }

    public static Builder<?> builder() { return new Builder<Void>(null, List.of()); }

    JsonObject toJson(boolean includeWeight) {
        JsonObject o = new JsonObject();
        o.addProperty("model", model.getLocation().toString());
        if (rotationX != 0) o.addProperty("x", rotationX);
        if (rotationY != 0) o.addProperty("y", rotationY);
        if (uvLock) o.addProperty("uvlock", true);
        if (includeWeight && weight != 1) o.addProperty("weight", weight);
        return o;
    }

    public static final class Builder<T> {
        private ModelFile model;
        private int rotationX, rotationY, weight = 1;
        private boolean uvLock;
        private final Function<ConfiguredModel[], T> callback;
        private final List<ConfiguredModel> previous;

        Builder(Function<ConfiguredModel[], T> callback, List<ConfiguredModel> previous) { this.callback = callback; this.previous = previous; }

        public Builder<T> modelFile(ModelFile model) { model.assertExistence(); this.model = model; return this; }

        public Builder<T> rotationX(int value) { rotationX = value; return this; }

        public Builder<T> rotationY(int value) { rotationY = value; return this; }

        public Builder<T> uvLock(boolean value) { uvLock = value; return this; }

        public Builder<T> weight(int value) { weight = value; return this; }

        private ConfiguredModel buildLast() {
            if (model == null) throw new IllegalStateException("No model set");
            return new ConfiguredModel(model, rotationX, rotationY, uvLock, weight);
        }

        public ConfiguredModel[] build() {
            List<ConfiguredModel> all = new ArrayList<>(previous);
            all.add(buildLast());
            return all.toArray(ConfiguredModel[]::new);
        }

        public T addModel() { return callback.apply(build()); }

        public Builder<T> nextModel() { return new Builder<>(callback, List.of(build())); }
    }
}
