// Stand-in for net.neoforged.neoforge.client.model.generators.ModelBuilder, not the real class.
package net.neoforged.neoforge.client.model.generators;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.neoforged.neoforge.client.model.generators.loaders.CustomLoaderBuilder;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

public class ModelBuilder<T extends ModelBuilder<T>> extends ModelFile {
    protected final ExistingFileHelper existingFileHelper;
    protected ModelFile parent;
    protected final Map<String, String> textures = new LinkedHashMap<>();
    protected final List<ElementBuilder> elements = new ArrayList<>();
    protected final TransformsBuilder transforms = new TransformsBuilder();
    protected String renderType;
    protected Boolean ambientOcclusion;
    protected CustomLoaderBuilder<T> customLoader;

    protected ModelBuilder(ResourceLocation location, ExistingFileHelper existingFileHelper) { super(location); this.existingFileHelper = existingFileHelper; }

    @SuppressWarnings("unchecked")
    private T self() { return (T) this; }

    @Override
    protected boolean exists() { return true; }

    public T parent(ModelFile parent) {
        parent.assertExistence();
        this.parent = parent;
        return self();
    }

    public T texture(String key, String texture) {
        // A texture without a namespace gets minecraft from ResourceLocation.parse here, and no
        // texture is looked up. NeoForge gives such a texture the model's own namespace and throws
        // when the existing file helper cannot find the texture.
        textures.put(key, texture.charAt(0) == '#' ? texture : ResourceLocation.parse(texture).toString());
        return self();
    }

    public T texture(String key, ResourceLocation texture) { return texture(key, texture.toString()); }

    public T renderType(String renderType) { this.renderType = ResourceLocation.parse(renderType).toString(); return self(); }

    public T ao(boolean ao) { this.ambientOcclusion = ao; return self(); }

    public ElementBuilder element() {
        ElementBuilder e = new ElementBuilder();
        elements.add(e);
        return e;
    }

    public TransformsBuilder transforms() { return transforms; }

    public <L extends CustomLoaderBuilder<T>> L customLoader(BiFunction<T, ExistingFileHelper, L> factory) {
        L loader = factory.apply(self(), existingFileHelper);
        customLoader = loader;
        return loader;
    }

    private static String name(Enum<?> e) { return e.name().toLowerCase(Locale.ROOT); }

    private static JsonArray array(float... values) {
        JsonArray a = new JsonArray();
        for (float v : values) a.add(v);
        return a;
    }

    public JsonObject toJson() {
        JsonObject root = new JsonObject();
        if (parent != null) root.addProperty("parent", parent.getUncheckedLocation().toString());
        if (ambientOcclusion != null) root.addProperty("ambientocclusion", ambientOcclusion);
        if (renderType != null) root.addProperty("render_type", renderType);
        JsonObject display = transforms.toJson();
        if (!display.isEmpty()) root.add("display", display);
        if (!textures.isEmpty()) { JsonObject t = new JsonObject(); textures.forEach(t::addProperty); root.add("textures", t); }
        if (!elements.isEmpty()) { JsonArray a = new JsonArray(); elements.forEach(e -> a.add(e.toJson())); root.add("elements", a); }
        if (customLoader != null) customLoader.toJson(root);
        return root;
    }

    public class ElementBuilder {
        private float[] from = {0, 0, 0}, to = {16, 16, 16};
        private boolean shade = true;
        private final Map<Direction, FaceBuilder> faces = new LinkedHashMap<>();
        private RotationBuilder rotation;
        private int blockLight = -1, skyLight;

        /**
         * From and to coordinates are stored unchecked in this stub; NeoForge throws for any
         * coordinate outside -16 to 32.
         */
        public ElementBuilder from(float x, float y, float z) { from = new float[] {x, y, z}; return this; }

        public ElementBuilder to(float x, float y, float z) { to = new float[] {x, y, z}; return this; }

        public ElementBuilder shade(boolean shade) { this.shade = shade; return this; }

        public FaceBuilder face(Direction direction) { return faces.computeIfAbsent(direction, d -> new FaceBuilder()); }

        public ElementBuilder allFaces(BiConsumer<Direction, FaceBuilder> action) {
            for (Direction d : Direction.values()) action.accept(d, face(d));
            return this;
        }

        public RotationBuilder rotation() { return rotation = new RotationBuilder(); }

        public ElementBuilder emissivity(int blockLight, int skyLight) { this.blockLight = blockLight; this.skyLight = skyLight; return this; }

        public T end() { return self(); }

        JsonObject toJson() {
            JsonObject o = new JsonObject();
            o.add("from", array(from));
            o.add("to", array(to));
            if (!shade) o.addProperty("shade", false);
            if (rotation != null) o.add("rotation", rotation.toJson());
            JsonObject f = new JsonObject();
            faces.forEach((d, face) -> f.add(name(d), face.toJson()));
            o.add("faces", f);
            if (blockLight >= 0) { JsonObject n = new JsonObject(); n.addProperty("block_light", blockLight); n.addProperty("sky_light", skyLight); o.add("neoforge_data", n); }
            return o;
        }

        public class FaceBuilder {
            private String texture;
            private float[] uvs;
            private Direction cullface;
            private int tintindex = -1;

            public FaceBuilder texture(String texture) { this.texture = texture; return this; }

            public FaceBuilder uvs(float u1, float v1, float u2, float v2) { uvs = new float[] {u1, v1, u2, v2}; return this; }

            public FaceBuilder cullface(Direction side) { cullface = side; return this; }

            public FaceBuilder tintindex(int index) { tintindex = index; return this; }

            public ElementBuilder end() { return ElementBuilder.this; }

            JsonObject toJson() {
                if (texture == null) throw new IllegalStateException("A model face must have a texture");
                JsonObject o = new JsonObject();
                o.addProperty("texture", texture);
                if (uvs != null) o.add("uv", array(uvs));
                if (cullface != null) o.addProperty("cullface", name(cullface));
                if (tintindex >= 0) o.addProperty("tintindex", tintindex);
                return o;
            }
        }

        public class RotationBuilder {
            private float[] origin = {8, 8, 8};
            private Direction.Axis axis;
            private float angle;
            private boolean rescale;

            public RotationBuilder origin(float x, float y, float z) { origin = new float[] {x, y, z}; return this; }

            public RotationBuilder axis(Direction.Axis axis) { this.axis = axis; return this; }

            public RotationBuilder angle(float angle) {
                if (angle % 22.5F != 0 || Math.abs(angle) > 45) throw new IllegalArgumentException("Invalid rotation angle " + angle);
                this.angle = angle;
                return this;
            }

            public RotationBuilder rescale(boolean rescale) { this.rescale = rescale; return this; }

            public ElementBuilder end() { return ElementBuilder.this; }

            JsonObject toJson() {
                if (axis == null) throw new IllegalStateException("No rotation axis");
                JsonObject o = new JsonObject();
                o.add("origin", array(origin));
                o.addProperty("axis", name(axis));
                o.addProperty("angle", angle);
                if (rescale) o.addProperty("rescale", true);
                return o;
            }
        }
    }

    public class TransformsBuilder {
        private final Map<ItemDisplayContext, TransformVecBuilder> transforms = new LinkedHashMap<>();

        public TransformVecBuilder transform(ItemDisplayContext context) { return transforms.computeIfAbsent(context, c -> new TransformVecBuilder()); }

        public T end() { return self(); }

        JsonObject toJson() {
            JsonObject o = new JsonObject();
            transforms.forEach((c, t) -> o.add(name(c), t.toJson()));
            return o;
        }

        public class TransformVecBuilder {
            private float[] rotation = {0, 0, 0}, translation = {0, 0, 0}, scale = {1, 1, 1};

            public TransformVecBuilder rotation(float x, float y, float z) { rotation = new float[] {x, y, z}; return this; }

            public TransformVecBuilder translation(float x, float y, float z) { translation = new float[] {x, y, z}; return this; }

            public TransformVecBuilder scale(float s) { scale = new float[] {s, s, s}; return this; }

            public TransformsBuilder end() { return TransformsBuilder.this; }

            JsonObject toJson() {
                JsonObject o = new JsonObject();
                o.add("rotation", array(rotation));
                o.add("translation", array(translation));
                o.add("scale", array(scale));
                return o;
            }
        }
    }
}
