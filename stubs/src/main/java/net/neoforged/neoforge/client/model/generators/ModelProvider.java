// Stand-in for net.neoforged.neoforge.client.model.generators.ModelProvider, not the real class.
package net.neoforged.neoforge.client.model.generators;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.BiFunction;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

public abstract class ModelProvider<T extends ModelBuilder<T>> implements DataProvider {
    protected final PackOutput output;
    protected final String modid;
    protected final String folder;
    protected final ExistingFileHelper existingFileHelper;
    private final BiFunction<ResourceLocation, ExistingFileHelper, T> factory;
    protected final Map<ResourceLocation, T> generatedModels = new LinkedHashMap<>();

    protected ModelProvider(PackOutput output, String modid, String folder, BiFunction<ResourceLocation, ExistingFileHelper, T> factory, ExistingFileHelper existingFileHelper) {
        this.output = output;
        this.modid = modid;
        this.folder = folder;
        this.factory = factory;
        this.existingFileHelper = existingFileHelper;
    }

    protected abstract void registerModels();

    private ResourceLocation extendWithFolder(ResourceLocation loc) { return loc.getPath().contains("/") ? loc : loc.withPrefix(folder + "/"); }

    public T getBuilder(String path) {
        ResourceLocation loc = extendWithFolder(path.contains(":") ? ResourceLocation.parse(path) : ResourceLocation.fromNamespaceAndPath(modid, path));
        existingFileHelper.trackGenerated(loc, "assets", "models");
        return generatedModels.computeIfAbsent(loc, l -> factory.apply(l, existingFileHelper));
    }

    public ResourceLocation modLoc(String name) { return ResourceLocation.fromNamespaceAndPath(modid, name); }

    public ResourceLocation mcLoc(String name) { return ResourceLocation.withDefaultNamespace(name); }

    public ModelFile.ExistingModelFile getExistingFile(ResourceLocation path) {
        ModelFile.ExistingModelFile file = new ModelFile.ExistingModelFile(extendWithFolder(path), existingFileHelper);
        file.assertExistence();
        return file;
    }

    public T withExistingParent(String name, ResourceLocation parent) { return getBuilder(name).parent(getExistingFile(parent)); }

    public T cube(String name, ResourceLocation down, ResourceLocation up, ResourceLocation north, ResourceLocation south, ResourceLocation east, ResourceLocation west) {
        return withExistingParent(name, mcLoc("block/cube")).texture("down", down).texture("up", up).texture("north", north).texture("south", south).texture("east", east).texture("west", west);
    }

    public T cubeColumn(String name, ResourceLocation side, ResourceLocation end) { return withExistingParent(name, mcLoc("block/cube_column")).texture("side", side).texture("end", end); }

    public T orientable(String name, ResourceLocation side, ResourceLocation front, ResourceLocation top) { return withExistingParent(name, mcLoc("block/orientable")).texture("side", side).texture("front", front).texture("top", top); }

    CompletableFuture<?> generateAll(CachedOutput cache) {
        PackOutput.PathProvider paths = output.createPathProvider(PackOutput.Target.RESOURCE_PACK, "models");
        List<CompletableFuture<?>> writes = new ArrayList<>();
        generatedModels.forEach((loc, model) -> writes.add(DataProvider.saveStable(cache, model.toJson(), paths.json(loc))));
        return CompletableFuture.allOf(writes.toArray(CompletableFuture[]::new));
    }

    @Override
    public CompletableFuture<?> run(CachedOutput cache) {
        generatedModels.clear();
        registerModels();
        return generateAll(cache);
    }

    @Override
    public String getName() { return "Models: " + modid; }
}
