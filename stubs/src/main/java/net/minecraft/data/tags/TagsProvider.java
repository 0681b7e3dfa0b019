// Stand-in for net.minecraft.data.tags.TagsProvider, not the real class.
package net.minecraft.data.tags;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

public abstract class TagsProvider<T> implements DataProvider {
    protected final ResourceKey<? extends Registry<T>> registryKey;
    private final PackOutput output;
    private final CompletableFuture<HolderLookup.Provider> lookupProvider;
    protected final String modId;
    private final Map<TagKey<T>, TagAppender<T>> builders = new LinkedHashMap<>();

    /**
     * The helper argument is dropped, so unlike the NeoForge provider nothing checks references
     * against existing files.
     */
    protected TagsProvider(PackOutput output, ResourceKey<? extends Registry<T>> registryKey, CompletableFuture<HolderLookup.Provider> lookupProvider, String modId, ExistingFileHelper helper) {
        this.output = output;
        this.registryKey = registryKey;
        this.lookupProvider = lookupProvider;
        this.modId = modId;
    }

    protected abstract void addTags(HolderLookup.Provider lookup);

    protected TagAppender<T> tag(TagKey<T> key) { return builders.computeIfAbsent(key, k -> new TagAppender<>()); }

    private Map<TagKey<T>, TagAppender<T>> build() {
        builders.clear();
        addTags(lookupProvider.join());
        return builders;
    }

    // Runs addTags and flattens nested tags of this provider: what the game would bind after loading.
    public Map<TagKey<T>, Set<ResourceKey<T>>> contents() {
        Map<TagKey<T>, TagAppender<T>> built = build();
        Map<TagKey<T>, Set<ResourceKey<T>>> out = new LinkedHashMap<>();
        for (TagKey<T> key : built.keySet()) out.put(key, flatten(key, built, new LinkedHashSet<>(), new java.util.HashSet<>()));
        return out;
    }

    private Set<ResourceKey<T>> flatten(TagKey<T> key, Map<TagKey<T>, TagAppender<T>> built, Set<ResourceKey<T>> into, Set<TagKey<T>> seen) {
        TagAppender<T> a = built.get(key);
        if (a == null || !seen.add(key)) return into;
        into.addAll(a.elements);
        for (TagKey<T> t : a.tags) flatten(t, built, into, seen);
        return into;
    }

    @Override
    public CompletableFuture<?> run(CachedOutput cache) {
        // Writes each tag without the game's check that referenced elements and tags exist, which
        // fails the real run.
        return lookupProvider.thenCompose(lookup -> {
            PackOutput.PathProvider paths = output.createPathProvider(PackOutput.Target.DATA_PACK, "tags/" + registryKey.location().getPath());
            List<CompletableFuture<?>> writes = new ArrayList<>();
            build().forEach((key, a) -> writes.add(DataProvider.saveStable(cache, a.json(), paths.json(key.location()))));
            return CompletableFuture.allOf(writes.toArray(CompletableFuture[]::new));
        });
    }

    @Override
    public String getName() { return "Tags for " + registryKey.location() + " mod id " + modId; }

    public static class TagAppender<T> {
        final List<ResourceKey<T>> elements = new ArrayList<>();
        final List<TagKey<T>> tags = new ArrayList<>();
        private final JsonArray values = new JsonArray();

        public TagAppender<T> add(ResourceKey<T> key) { elements.add(key); values.add(key.location().toString()); return this; }

        public TagAppender<T> addTag(TagKey<T> tag) { tags.add(tag); values.add("#" + tag.location()); return this; }

        JsonObject json() {
            JsonObject o = new JsonObject();
            o.add("values", values);
            return o;
        }
    }
}
