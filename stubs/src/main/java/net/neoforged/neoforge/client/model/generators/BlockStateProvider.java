// Stand-in for net.neoforged.neoforge.client.model.generators.BlockStateProvider, not the real class.
package net.neoforged.neoforge.client.model.generators;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CompletableFuture;
import java.util.function.Function;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

public abstract class BlockStateProvider implements DataProvider {
    protected final Map<Block, IGeneratedBlockState> registeredBlocks = new LinkedHashMap<>();
    private final PackOutput output;
    private final String modid;
    private final BlockModelProvider blockModels;

    public BlockStateProvider(PackOutput output, String modid, ExistingFileHelper exFileHelper) {
        this.output = output;
        this.modid = modid;
        this.blockModels = new BlockModelProvider(output, modid, exFileHelper) {
            @Override
            protected void registerModels() {}
        };
    }

    protected abstract void registerStatesAndModels();

    public BlockModelProvider models() { return blockModels; }

    public ResourceLocation modLoc(String name) { return ResourceLocation.fromNamespaceAndPath(modid, name); }

    public VariantBlockStateBuilder getVariantBuilder(Block b) {
        IGeneratedBlockState s = registeredBlocks.computeIfAbsent(b, VariantBlockStateBuilder::new);
        if (s instanceof VariantBlockStateBuilder v) return v;
        throw new IllegalStateException("Block " + b + " already has a multipart blockstate");
    }

    public MultiPartBlockStateBuilder getMultipartBuilder(Block b) {
        IGeneratedBlockState s = registeredBlocks.computeIfAbsent(b, MultiPartBlockStateBuilder::new);
        if (s instanceof MultiPartBlockStateBuilder m) return m;
        throw new IllegalStateException("Block " + b + " already has a variant blockstate");
    }

    public void simpleBlock(Block block, ModelFile model) { getVariantBuilder(block).partialState().setModels(new ConfiguredModel(model)); }

    private static <T extends Comparable<T>> String name(Property<T> p, Comparable<?> v) { return p.getName(p.getValueClass().cast(v)); }

    private static Map<String, String> names(BlockState state) {
        Map<String, String> m = new HashMap<>();
        state.getValues().forEach((p, v) -> m.put(p.getName(), name(p, v)));
        return m;
    }

    private static int yRot(String facing) {
        return facing == null ? 0 : switch (facing) { case "east" -> 90; case "south" -> 180; case "west" -> 270; default -> 0; };
    }

    private void byNames(Block block, Function<Map<String, String>, ConfiguredModel.Builder<?>> mapper, String... ignored) {
        Property<?>[] skip = java.util.Arrays.stream(ignored).map(block.getStateDefinition()::getProperty).filter(Objects::nonNull).toArray(Property<?>[]::new);
        getVariantBuilder(block).forAllStatesExcept(state -> mapper.apply(names(state)).build(), skip);
    }

    private static ConfiguredModel.Builder<?> model(ModelFile model, Map<String, String> s) { return ConfiguredModel.builder().modelFile(model).rotationY(yRot(s.get("facing"))); }

    public void horizontalBlock(Block block, ModelFile model) { byNames(block, s -> model(model, s)); }

    public void buttonBlock(Block block, ModelFile button, ModelFile pressed) {
        byNames(block, s -> {
            String face = s.getOrDefault("face", "floor");
            return model("true".equals(s.get("powered")) ? pressed : button, s).rotationX(face.equals("floor") ? 0 : face.equals("wall") ? 90 : 180)
                    .rotationY((yRot(s.get("facing")) + (face.equals("ceiling") ? 180 : 0)) % 360).uvLock(face.equals("wall"));
        });
    }

    public void doorBlock(Block block, ModelFile bottomLeft, ModelFile bottomLeftOpen, ModelFile bottomRight, ModelFile bottomRightOpen, ModelFile topLeft, ModelFile topLeftOpen, ModelFile topRight, ModelFile topRightOpen) {
        byNames(block, s -> {
            boolean lower = "lower".equals(s.get("half")), right = "right".equals(s.get("hinge")), open = "true".equals(s.get("open"));
            ModelFile m = lower ? (right ? (open ? bottomRightOpen : bottomRight) : (open ? bottomLeftOpen : bottomLeft)) : (right ? (open ? topRightOpen : topRight) : (open ? topLeftOpen : topLeft));
            // Only the facing rotation is applied; NeoForge also turns doors to match their hinge
            // and open state.
            return model(m, s);
        }, "powered");
    }

    public void fenceGateBlock(Block block, ModelFile gate, ModelFile gateOpen, ModelFile gateWall, ModelFile gateWallOpen) {
        byNames(block, s -> {
            boolean wall = "true".equals(s.get("in_wall")), open = "true".equals(s.get("open"));
            // The y rotation comes from yRot, where north is 0; NeoForge uses the facing's toYRot,
            // where south is 0, so the two differ by 180 degrees.
            return model(wall ? (open ? gateWallOpen : gateWall) : (open ? gateOpen : gate), s).uvLock(true);
        }, "powered");
    }

    public void pressurePlateBlock(Block block, ModelFile pressurePlate, ModelFile pressurePlateDown) { byNames(block, s -> model("true".equals(s.get("powered")) ? pressurePlateDown : pressurePlate, s)); }

    public void slabBlock(Block block, ModelFile bottom, ModelFile top, ModelFile doubleslab) {
        byNames(block, s -> ConfiguredModel.builder().modelFile("top".equals(s.get("type")) ? top : "double".equals(s.get("type")) ? doubleslab : bottom), "waterlogged");
    }

    public void trapdoorBlock(Block block, ModelFile bottom, ModelFile top, ModelFile open, boolean orientable) {
        byNames(block, s -> {
            boolean isOpen = "true".equals(s.get("open"));
            return ConfiguredModel.builder().modelFile(isOpen ? open : "top".equals(s.get("half")) ? top : bottom).rotationY(orientable || isOpen ? yRot(s.get("facing")) : 0);
        }, "powered", "waterlogged");
    }

    @Override
    public CompletableFuture<?> run(CachedOutput cache) {
        blockModels.generatedModels.clear();
        registeredBlocks.clear();
        registerStatesAndModels();
        List<CompletableFuture<?>> writes = new ArrayList<>();
        writes.add(blockModels.generateAll(cache));
        PackOutput.PathProvider paths = output.createPathProvider(PackOutput.Target.RESOURCE_PACK, "blockstates");
        registeredBlocks.forEach((block, state) -> writes.add(DataProvider.saveStable(cache, state.toJson(), paths.json(BuiltInRegistries.BLOCK.getKey(block)))));
        return CompletableFuture.allOf(writes.toArray(CompletableFuture[]::new));
    }

    @Override
    public String getName() { return "Block States: " + modid; }
}
