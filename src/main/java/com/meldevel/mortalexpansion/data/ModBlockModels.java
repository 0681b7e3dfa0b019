/*
 * Generates the mod's block model and blockstate JSON at data-generation time through NeoForge's
 * BlockStateProvider, starting from registerStatesAndModels. That method first builds some models
 * in code and wires their states straight away, then calls blockModels to register a long list of
 * named models and blockStates to map each block's states onto them. Models are kept by name in
 * the provider's models() registry. Blockstates reach them either by unchecked location strings or
 * through model(), which requires the model to be registered already, so blockModels must run
 * before blockStates. Small helpers add cuboids to a model and build _temporary texture locations.
 */
package com.meldevel.mortalexpansion.data;

import com.meldevel.mortalexpansion.block.GraveBlock;
import com.meldevel.mortalexpansion.block.HaintFurnaceBlock;
import com.meldevel.mortalexpansion.block.MortalGolemBaseBlock;
import com.meldevel.mortalexpansion.registry.ModBlocks;

import java.util.List;

import net.minecraft.core.Direction;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.FarmBlock;
import net.minecraft.world.level.block.PipeBlock;
import net.minecraft.world.level.block.RedStoneWireBlock;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Half;
import net.minecraft.world.level.block.state.properties.RedstoneSide;
import net.minecraft.world.level.block.state.properties.StairsShape;
import net.neoforged.neoforge.client.model.generators.BlockModelBuilder;
import net.neoforged.neoforge.client.model.generators.BlockStateProvider;
import net.neoforged.neoforge.client.model.generators.ConfiguredModel;
import net.neoforged.neoforge.client.model.generators.ModelFile;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

/**
 * Holds no state of its own. Every model and blockstate built here accumulates in builders that
 * the superclass keeps by name and by block, and is written out after registerStatesAndModels
 * returns.
 */
public final class ModBlockModels extends BlockStateProvider {
    /**
     * mortal_expansion becomes the namespace used by modLoc and by every generated file. It has to
     * match the literal mortal_expansion:block/... strings written out by hand throughout
     * blockModels and blockStates.
     */
    public ModBlockModels(PackOutput output, ExistingFileHelper helper) {
        super(output, "mortal_expansion", helper);
    }

    /**
     * Adds one axis-aligned cuboid, in 0..16 model units, with all six faces set to the same
     * texture reference such as #stone. No UVs are given, so each face takes the default UVs the
     * model format derives from the element's bounds. For example, the 16x2x16 tank floor shows a
     * 16x2 strip of the texture on each side face.
     */
    private void ectoBox(BlockModelBuilder model, float x1, float y1, float z1,
                         float x2, float y2, float z2, String texture) {
        model.element().from(x1, y1, z1).to(x2, y2, z2)
                .allFaces((direction, face) -> face.texture(texture))
                .end();
    }

    /**
     * Adds a glass cuboid in which every drawn face maps the whole 0..16 glass texture, however
     * small the face, so a 5.75-wide pipe face shows the full pane scaled down. With caps false
     * the two Z-axis faces are left out, giving an open-ended tube along Z; callers model arms
     * along Z and let blockstate rotation point them elsewhere.
     */
    private void pipeGlass(BlockModelBuilder model, float x1, float y1, float z1,
                           float x2, float y2, float z2, boolean caps) {
        var element = model.element().from(x1, y1, z1).to(x2, y2, z2);
        for (var direction : Direction.values()) {
            // X and Y faces are always kept; NORTH and SOUTH only when caps is set. Example: the
            // arm glass (z 1.5..5.125) is built with caps false, so it gets four faces and joins
            // the collar and core without inner glass walls.
            if (caps || direction.getAxis() != Direction.Axis.Z) {
                element.face(direction).texture("#glass").uvs(0, 0, 16, 16);
            }
        }
        // Faces not added in the loop do not exist in the JSON, so nothing is rendered on those
        // sides.
        element.end();
    }

    /**
     * Builds the two tank models and their all-states blockstates, then the normal and purified
     * pipe sets. Each tank is a stone frame (floor, roof, four corner pillars) around an inset
     * glass box, all in one model with the cutout render type, which draws fully transparent
     * texels as holes.
     */
    private void ectoInfrastructureModels() {
        // Both tank blocks are listed here. Their names are then chosen by comparing against
        // ECTANK by identity, so any block other than ECTANK in this list is treated as the
        // purified one.
        for (var block : List.<Block>of(ModBlocks.ECTANK.get(), ModBlocks.PURIFIED_ECTANK.get())) {
            var name = block == ModBlocks.ECTANK.get() ? "ectank" : "purified_ectank";
            // stone resolves to this mod's gravestone texture for ectank and purified_gravestone
            // for purified_ectank, and glass to the game's own glass. particle points at #stone,
            // so breaking particles use the stone.
            var model = models().getBuilder(name)
                    .parent(new ModelFile.UncheckedModelFile("minecraft:block/block"))
                    .renderType("minecraft:cutout")
                    .texture("stone", modLoc("block/" + (name.equals("ectank") ? "gravestone" : "purified_gravestone")))
                    .texture("glass", "minecraft:block/glass")
                    .texture("particle", "#stone");
            // Floor slab y 0..2 here and roof slab y 14..16 on the next line, both spanning the
            // full 16x16 footprint.
            ectoBox(model, 0, 0, 0, 16, 2, 16, "#stone");
            ectoBox(model, 0, 14, 0, 16, 16, 16, "#stone");
            // Corner pillars: x and z each take 0 or 14, giving four 2x2 posts at (0,0), (0,14),
            // (14,0) and (14,14), each running y 2..14 between floor and roof.
            for (var x : new int[] {0, 14}) {
                for (var z : new int[] {0, 14}) {
                    ectoBox(model, x, 2, z, x + 2, 14, z + 2, "#stone");
                }
            }
            // Glass box inset one unit on each side, x and z 1..15, so its vertical edges sit
            // inside the pillars (1..2 lies within 0..2) and its top and bottom meet the slabs at
            // y 2 and 14.
            ectoBox(model, 1, 2, 1, 15, 14, 15, "#glass");
            // simpleBlock maps every state of the tank to this single model.
            simpleBlock(block, model);
        }
        // Both pipe variants share one geometry; only the model name prefix and the stone texture
        // differ.
        pipeModels(ModBlocks.ECTO_PIPE.get(), "ecto_pipe", "gravestone");
        pipeModels(ModBlocks.PURIFIED_ECTO_PIPE.get(), "purified_ecto_pipe", "purified_gravestone");
    }

    /**
     * Emits three models per pipe, prefix_core, prefix_arm and prefix_inventory, plus a multipart
     * blockstate that always shows the core and adds one rotated arm for each direction whose
     * PipeBlock connection property is true. The pipe block therefore has to carry the six boolean
     * properties from PipeBlock.PROPERTY_BY_DIRECTION. All three models share one texture setup:
     * stone from this mod's block/<stone>, glass from the game, and particle from stone.
     */
    private void pipeModels(Block pipe, String prefix, String stone) {
        var core = models().getBuilder(prefix + "_core")
                .parent(new ModelFile.UncheckedModelFile("minecraft:block/block"))
                .renderType("minecraft:cutout")
                .texture("stone", modLoc("block/" + stone))
                .texture("glass", "minecraft:block/glass")
                .texture("particle", "#stone");
        // Core glass cube spans 5.125..10.875 on every axis with all six faces, so a pipe with no
        // connections still renders as a closed cube.
        pipeGlass(core, 5.125f, 5.125f, 5.125f, 10.875f, 10.875f, 10.875f, true);
        // Eight 1.5-unit stone cubes sit at every combination of 5 and 9.5, i.e. 5..6.5 and
        // 9.5..11 per axis, and frame the glass corners. Their outer faces at 5 and 11 stand 0.125
        // proud of the glass at 5.125 and 10.875.
        for (var x : new float[] {5f, 9.5f}) {
            for (var y : new float[] {5f, 9.5f}) {
                for (var z : new float[] {5f, 9.5f}) {
                    ectoBox(core, x, y, z, x + 1.5f, y + 1.5f, z + 1.5f, "#stone");
                }
            }
        }
        // The arm is modelled pointing north (toward low Z); the multipart rotations below turn it
        // toward each other side.
        var arm = models().getBuilder(prefix + "_arm")
                .parent(new ModelFile.UncheckedModelFile("minecraft:block/block"))
                .renderType("minecraft:cutout")
                .texture("stone", modLoc("block/" + stone))
                .texture("glass", "minecraft:block/glass")
                .texture("particle", "#stone");
        // Arm glass runs z 1.5..5.125 with the same 5.125..10.875 cross-section as the core. It is
        // open at both Z ends, so it meets the stone collar at z 1.5 and the core glass at z 5.125
        // without inner faces.
        pipeGlass(arm, 5.125f, 5.125f, 1.5f, 10.875f, 10.875f, 5.125f, false);
        // Stone collar, 6x6 and 1.5 deep, flush with the block's north face at z 0.
        ectoBox(arm, 5, 5, 0, 11, 11, 1.5f, "#stone");

        // getMultipartBuilder hands back the provider's builder for this block, so every part
        // added below goes into one blockstate.
        var multipart = getMultipartBuilder(pipe);
        // Unconditional part: the core is drawn in every state.
        multipart.part().modelFile(core).addModel().end();
        // Traced rotations, using toYRot's SOUTH 0, WEST 90, NORTH 180 and EAST 270. NORTH gives y
        // (180 + 180) % 360 = 0, leaving the arm as modelled; EAST gives (270 + 180) % 360 = 90;
        // SOUTH gives 180; WEST gives 270. UP and DOWN skip the Y turn and instead tilt the
        // north-pointing arm with x 270 and x 90.
        for (var direction : Direction.values()) {
            // Each arm part is shown only when its own direction's connection property is true.
            // All parts whose conditions hold render together, so a pipe joined on two sides shows
            // the core plus two arms.
            multipart.part().modelFile(arm)
                    .rotationX(direction == Direction.UP ? 270 : direction == Direction.DOWN ? 90 : 0)
                    .rotationY(direction.getAxis().isHorizontal() ? ((int) direction.toYRot() + 180) % 360 : 0)
                    .addModel()
                    .condition(PipeBlock.PROPERTY_BY_DIRECTION.get(direction), true)
                    .end();
        }
        // A separate straight north-south segment with its own model file. It is not one of the
        // multipart's parts above.
        var item = models().getBuilder(prefix + "_inventory")
                .parent(new ModelFile.UncheckedModelFile("minecraft:block/block"))
                .renderType("minecraft:cutout")
                .texture("stone", modLoc("block/" + stone))
                .texture("glass", "minecraft:block/glass")
                .texture("particle", "#stone");
        // Glass z 2..14, open at both ends, between stone collars at z 0..2 and 14..16 on the next
        // two lines.
        pipeGlass(item, 5.125f, 5.125f, 2, 10.875f, 10.875f, 14, false);
        ectoBox(item, 5, 5, 0, 11, 11, 2, "#stone");
        ectoBox(item, 5, 5, 14, 11, 11, 16, "#stone");
    }

    /**
     * Entry point the provider calls during data generation. Models that need loops or per-state
     * logic are built and wired first; the long fixed lists follow in blockModels and blockStates.
     */
    @Override
    protected void registerStatesAndModels() {
        ectoInfrastructureModels();
        // One model per flesh stage 0..4, indexed by stage. The variant lambda below reads this
        // array by FLESH_STAGE, so that property's values must stay within 0..4, or the lookup
        // throws ArrayIndexOutOfBoundsException during generation.
        var baseModels = new ModelFile[5];
        for (var stage = 0; stage <= 4; stage++) {
            // cubeColumn(name, side, end): stage 0 uses the game's bone block side, stages 1..4
            // use this mod's mortal_golem_flesh_1..4, and every stage keeps the bone block top on
            // the ends. Example: stage 3 becomes mortal_golem_base_3 with side
            // block/mortal_golem_flesh_3.
            baseModels[stage] = models().cubeColumn("mortal_golem_base_" + stage,
                    stage == 0
                            ? ResourceLocation.withDefaultNamespace("block/bone_block_side")
                            : modLoc("block/mortal_golem_flesh_" + stage),
                    ResourceLocation.withDefaultNamespace("block/bone_block_top"));
        }
        // forAllStates produces one variant per state, taking the model from FLESH_STAGE and the
        // rotation from AXIS.
        getVariantBuilder(ModBlocks.MORTAL_GOLEM_BASE.get()).forAllStates(state -> {
            // Axis handling matches the log states further down: Y keeps the column upright (x 0,
            // y 0), Z tips it over with x 90, and X tips it with x 90 and then turns it with y 90.
            var axis = state.getValue(MortalGolemBaseBlock.AXIS);
            return ConfiguredModel.builder()
                    .modelFile(baseModels[state.getValue(MortalGolemBaseBlock.FLESH_STAGE)])
                    .rotationX(axis == Direction.Axis.Y ? 0 : 90)
                    .rotationY(axis == Direction.Axis.X ? 90 : 0)
                    .build();
        });
        // orientable(name, side, front, top) gives pumpkin sides and top, with this mod's
        // temporary front texture on the north face.
        var wisp = models().orientable("wisp_o_lantern",
                ResourceLocation.withDefaultNamespace("block/pumpkin_side"),
                modLoc("block/wisp_o_lantern_front_temporary"),
                ResourceLocation.withDefaultNamespace("block/pumpkin_top"));
        // horizontalBlock turns the north-facing model by HORIZONTAL_FACING using (yRot + 180) %
        // 360, the same formula the haint furnace states spell out by hand.
        horizontalBlock(ModBlocks.WISP_O_LANTERN.get(), wisp);
        // The two dreamcatchers share one layout. The name selects both the web texture and,
        // below, the block.
        for (var name : List.of("dreamcatcher", "purified_dreamcatcher")) {
            // Ambient occlusion is off and the render type is cutout for this single flat sheet.
            // The web texture is taken from this mod's item folder, not its block folder.
            var catcher = models().getBuilder(name)
                    .parent(new ModelFile.UncheckedModelFile("minecraft:block/block"))
                    .renderType("minecraft:cutout")
                    .ao(false)
                    .texture("web", modLoc("item/" + name + "_temporary"))
                    .texture("particle", "#web");
            // A zero-thickness plane at z 15.5, filling x and y 0..16, half a unit in from the
            // south edge in the unrotated, north-facing model. shade false turns off directional
            // face shading on it.
            var web = catcher.element().from(0, 0, 15.5f).to(16, 16, 15.5f).shade(false);
            // Only the plane's two Z-side faces exist. The north face maps U from 0 to 16, while
            // the south face on the next line reverses it, 16 to 0.
            web.face(Direction.NORTH).texture("#web").uvs(0, 0, 16, 16);
            web.face(Direction.SOUTH).texture("#web").uvs(16, 0, 0, 16);
            // The name test sends purified_dreamcatcher to its own block and every other name to
            // DREAMCATCHER.
            horizontalBlock(name.equals("purified_dreamcatcher") ? ModBlocks.PURIFIED_DREAMCATCHER.get()
                    : ModBlocks.DREAMCATCHER.get(), catcher);
        }
        // A desk-height box (y 0..12) rather than a full cube, textured from _temporary files.
        var research = models().getBuilder("mortality_research_station")
                .parent(new ModelFile.UncheckedModelFile("minecraft:block/block"));
        research.texture("side", temporaryTexture("mortality_research_station", "side"));
        research.texture("top", temporaryTexture("mortality_research_station", "top"));
        research.texture("particle", "#side");
        var desk = research.element().from(0, 0, 0).to(16, 12, 16);
        // The top face gets #top, and the other five faces, bottom included, get #side. Each maps
        // the full 0..16 texture even though the side faces are only 12 high, so side textures are
        // squeezed vertically to 12/16.
        for (var direction : Direction.values()) {
            desk.face(direction).texture(direction == Direction.UP ? "#top" : "#side").uvs(0, 0, 16, 16);
        }
        // Every state of the research station maps to this one model.
        simpleBlock(ModBlocks.MORTALITY_RESEARCH_STATION.get(), research);
        // Each altar gets an unlit and a lit model that differ only in the north texture (front vs
        // front_lit). The block argument picks the texture files, while the model name keeps the
        // two models apart.
        var impurityOff = temporaryMachine("altar_of_impurity", "altar_of_impurity", false);
        var impurityOn = temporaryMachine("altar_of_impurity_lit", "altar_of_impurity", true);
        // Each partial state fixes only LIT and leaves any other properties open. Every state with
        // LIT false therefore uses the unlit model, and every state with LIT true the lit one.
        getVariantBuilder(ModBlocks.ALTAR_OF_IMPURITY.get())
                .partialState().with(BlockStateProperties.LIT, false).modelForState().modelFile(impurityOff).addModel()
                .partialState().with(BlockStateProperties.LIT, true).modelForState().modelFile(impurityOn).addModel();
        // Same unlit/lit pair for the altar of purity.
        var altarOff = temporaryMachine("altar_of_purity", "altar_of_purity", false);
        var altarOn = temporaryMachine("altar_of_purity_lit", "altar_of_purity", true);
        getVariantBuilder(ModBlocks.ALTAR_OF_PURITY.get())
                .partialState().with(BlockStateProperties.LIT, false).modelForState().modelFile(altarOff).addModel()
                .partialState().with(BlockStateProperties.LIT, true).modelForState().modelFile(altarOn).addModel();
        // Both farmland models only name a game parent and set no textures, so they inherit the
        // game's farmland geometry and textures under this mod's model names.
        var dry = models().getBuilder("haunted_farmland")
                .parent(new ModelFile.UncheckedModelFile("minecraft:block/farmland"));
        var wet = models().getBuilder("haunted_farmland_moist")
                .parent(new ModelFile.UncheckedModelFile("minecraft:block/farmland_moist"));
        // Only full moisture picks the moist model. MAX_MOISTURE is 7, so moisture 7 renders wet
        // and 0 through 6 render dry.
        getVariantBuilder(ModBlocks.HAUNTED_FARMLAND.get()).forAllStates(state ->
                ConfiguredModel.builder()
                        .modelFile(state.getValue(FarmBlock.MOISTURE) == FarmBlock.MAX_MOISTURE ? wet : dry)
                        .build());
        // blockModels registers models such as spiritwood_button that blockStates then fetches
        // with model(), which only succeeds for models registered before the call.
        blockModels();
        blockStates();
    }

    /** Location of the placeholder texture for one face of a block. */
    private ResourceLocation temporaryTexture(String block, String face) {
        // modLoc adds the mod namespace. For example, (altar_of_purity, front_lit) gives
        // mortal_expansion:block/altar_of_purity_front_lit_temporary.
        return modLoc("block/" + block + "_" + face + "_temporary");
    }

    /**
     * Builds a six-sided machine cube from _temporary textures. Down, south, east and west use
     * _side, up uses _top, and north uses _front or _front_lit, making north the machine's front.
     * It returns the builder for blockstate wiring; calling it and ignoring the result still
     * registers the model.
     */
    private BlockModelBuilder temporaryMachine(String modelName, String block, boolean lit) {
        // cube takes its textures in the order down, up, north, south, east, west.
        return models().cube(modelName,
                temporaryTexture(block, "side"), temporaryTexture(block, "top"),
                temporaryTexture(block, lit ? "front_lit" : "front"),
                temporaryTexture(block, "side"), temporaryTexture(block, "side"),
                temporaryTexture(block, "side")).texture("particle", temporaryTexture(block, "side"));
    }

    /**
     * Registers the named models that blockStates refers to, plus a few others. Each getBuilder
     * call records the model under this mod's block folder, which lets the UncheckedModelFile
     * strings and model() lookups in blockStates resolve. Most entries only set a game parent and
     * fill its texture slots. The grave, moss, furnace, salt, ward, spiritwood log and sapling
     * models build their own elements.
     */
    private void blockModels() {
        // cube_all uses one texture for all six faces, so setting all is enough.
        var bloodstoneOre = models().getBuilder("bloodstone_ore").parent(new ModelFile.UncheckedModelFile("minecraft:block/cube_all"));
        bloodstoneOre.texture("all", "mortal_expansion:block/bloodstone_ore");
        var bloodstoneOreStone = models().getBuilder("bloodstone_ore_stone").parent(new ModelFile.UncheckedModelFile("minecraft:block/cube_all"));
        bloodstoneOreStone.texture("all", "mortal_expansion:block/bloodstone_ore_stone");
        // The returned builders are dropped, but the models are still registered. blockStates
        // points the three machines at them by name, in one fixed orientation.
        temporaryMachine("ectchantment_machine", "ectchantment_machine", false);
        temporaryMachine("ectoplasmic_generator", "ectoplasmic_generator", false);
        temporaryMachine("enchantment_generator", "enchantment_generator", false);
        // The grave family is a stone slab 8 thick, either centred (grave and grave_center, z
        // 4..12) or filling one half (edge_high z 8..16, edge_low z 0..8), each paired with a
        // translucent shimmer shell. blockStates picks among them by DEPTH and rotates them by
        // facing.
        var grave = models().getBuilder("grave").parent(new ModelFile.UncheckedModelFile("minecraft:block/block"));
        grave.texture("texture", "mortal_expansion:block/gravestone");
        grave.texture("particle", "mortal_expansion:block/gravestone");
        // z 4..12 centres the 8-thick slab; x and y fill the block.
        var graveElement = grave.element().from(0, 0, 4).to(16, 16, 12);
        // Only DOWN and UP carry a cullface, so only those two are skipped when the neighbour
        // below or above hides them. The other four faces are always drawn, including the west and
        // east ones that lie on the block boundary.
        graveElement.face(Direction.DOWN).texture("#texture").cullface(Direction.DOWN);
        graveElement.face(Direction.UP).texture("#texture").cullface(Direction.UP);
        graveElement.face(Direction.NORTH).texture("#texture");
        graveElement.face(Direction.SOUTH).texture("#texture");
        graveElement.face(Direction.WEST).texture("#texture");
        graveElement.face(Direction.EAST).texture("#texture");
        // grave_center repeats grave exactly, under the name the multipart uses for depth 1.
        var graveCenter = models().getBuilder("grave_center").parent(new ModelFile.UncheckedModelFile("minecraft:block/block"));
        graveCenter.texture("texture", "mortal_expansion:block/gravestone");
        graveCenter.texture("particle", "mortal_expansion:block/gravestone");
        var graveCenterElement = graveCenter.element().from(0, 0, 4).to(16, 16, 12);
        graveCenterElement.face(Direction.DOWN).texture("#texture").cullface(Direction.DOWN);
        graveCenterElement.face(Direction.UP).texture("#texture").cullface(Direction.UP);
        graveCenterElement.face(Direction.NORTH).texture("#texture");
        graveCenterElement.face(Direction.SOUTH).texture("#texture");
        graveCenterElement.face(Direction.WEST).texture("#texture");
        graveCenterElement.face(Direction.EAST).texture("#texture");
        // Shimmer shells use the translucent render type, so the pure_ectoplasm_shimmer texture
        // blends over the stone instead of being cut out.
        var graveCenterShimmer = models().getBuilder("grave_center_shimmer").parent(new ModelFile.UncheckedModelFile("minecraft:block/block"))
                .renderType("translucent");
        graveCenterShimmer.texture("texture", "mortal_expansion:item/pure_ectoplasm_shimmer");
        graveCenterShimmer.texture("particle", "mortal_expansion:block/gravestone");
        // The shell reaches 0.02 past the stone on every side (z 3.98..12.02 around 4..12, and
        // -0.02..16.02 across x and y). Its faces therefore never share a plane with the stone's
        // faces and do not flicker against them. No face culls, so the shell stays whole.
        var graveCenterShimmerElement = graveCenterShimmer.element().from(-0.02f, -0.02f, 3.98f).to(16.02f, 16.02f, 12.02f);
        graveCenterShimmerElement.face(Direction.DOWN).texture("#texture");
        graveCenterShimmerElement.face(Direction.UP).texture("#texture");
        graveCenterShimmerElement.face(Direction.NORTH).texture("#texture");
        graveCenterShimmerElement.face(Direction.SOUTH).texture("#texture");
        graveCenterShimmerElement.face(Direction.WEST).texture("#texture");
        graveCenterShimmerElement.face(Direction.EAST).texture("#texture");
        // edge_high fills the south half (z 8..16) in its unrotated form.
        var graveEdgeHigh = models().getBuilder("grave_edge_high").parent(new ModelFile.UncheckedModelFile("minecraft:block/block"));
        graveEdgeHigh.texture("texture", "mortal_expansion:block/gravestone");
        graveEdgeHigh.texture("particle", "mortal_expansion:block/gravestone");
        var graveEdgeHighElement = graveEdgeHigh.element().from(0, 0, 8).to(16, 16, 16);
        graveEdgeHighElement.face(Direction.DOWN).texture("#texture").cullface(Direction.DOWN);
        graveEdgeHighElement.face(Direction.UP).texture("#texture").cullface(Direction.UP);
        graveEdgeHighElement.face(Direction.NORTH).texture("#texture");
        graveEdgeHighElement.face(Direction.SOUTH).texture("#texture");
        graveEdgeHighElement.face(Direction.WEST).texture("#texture");
        graveEdgeHighElement.face(Direction.EAST).texture("#texture");
        var graveEdgeHighShimmer = models().getBuilder("grave_edge_high_shimmer").parent(new ModelFile.UncheckedModelFile("minecraft:block/block"))
                .renderType("translucent");
        graveEdgeHighShimmer.texture("texture", "mortal_expansion:item/pure_ectoplasm_shimmer");
        graveEdgeHighShimmer.texture("particle", "mortal_expansion:block/gravestone");
        // Shell for the south half: z 7.98..16.02 around the stone's 8..16.
        var graveEdgeHighShimmerElement = graveEdgeHighShimmer.element().from(-0.02f, -0.02f, 7.98f).to(16.02f, 16.02f, 16.02f);
        graveEdgeHighShimmerElement.face(Direction.DOWN).texture("#texture");
        graveEdgeHighShimmerElement.face(Direction.UP).texture("#texture");
        graveEdgeHighShimmerElement.face(Direction.NORTH).texture("#texture");
        graveEdgeHighShimmerElement.face(Direction.SOUTH).texture("#texture");
        graveEdgeHighShimmerElement.face(Direction.WEST).texture("#texture");
        graveEdgeHighShimmerElement.face(Direction.EAST).texture("#texture");
        // edge_low fills the north half (z 0..8) in its unrotated form.
        var graveEdgeLow = models().getBuilder("grave_edge_low").parent(new ModelFile.UncheckedModelFile("minecraft:block/block"));
        graveEdgeLow.texture("texture", "mortal_expansion:block/gravestone");
        graveEdgeLow.texture("particle", "mortal_expansion:block/gravestone");
        var graveEdgeLowElement = graveEdgeLow.element().from(0, 0, 0).to(16, 16, 8);
        graveEdgeLowElement.face(Direction.DOWN).texture("#texture").cullface(Direction.DOWN);
        graveEdgeLowElement.face(Direction.UP).texture("#texture").cullface(Direction.UP);
        graveEdgeLowElement.face(Direction.NORTH).texture("#texture");
        graveEdgeLowElement.face(Direction.SOUTH).texture("#texture");
        graveEdgeLowElement.face(Direction.WEST).texture("#texture");
        graveEdgeLowElement.face(Direction.EAST).texture("#texture");
        var graveEdgeLowShimmer = models().getBuilder("grave_edge_low_shimmer").parent(new ModelFile.UncheckedModelFile("minecraft:block/block"))
                .renderType("translucent");
        graveEdgeLowShimmer.texture("texture", "mortal_expansion:item/pure_ectoplasm_shimmer");
        graveEdgeLowShimmer.texture("particle", "mortal_expansion:block/gravestone");
        // Shell for the north half: z -0.02..8.02 around the stone's 0..8.
        var graveEdgeLowShimmerElement = graveEdgeLowShimmer.element().from(-0.02f, -0.02f, -0.02f).to(16.02f, 16.02f, 8.02f);
        graveEdgeLowShimmerElement.face(Direction.DOWN).texture("#texture");
        graveEdgeLowShimmerElement.face(Direction.UP).texture("#texture");
        graveEdgeLowShimmerElement.face(Direction.NORTH).texture("#texture");
        graveEdgeLowShimmerElement.face(Direction.SOUTH).texture("#texture");
        graveEdgeLowShimmerElement.face(Direction.WEST).texture("#texture");
        graveEdgeLowShimmerElement.face(Direction.EAST).texture("#texture");
        // No parent: the model is just the one plane below, with ambient occlusion off and cutout
        // rendering for the moss texture's transparent texels.
        var graveMoss = models().getBuilder("grave_moss").ao(false).renderType("minecraft:cutout");
        graveMoss.texture("particle", "mortal_expansion:block/grave_moss_temporary");
        graveMoss.texture("grave_moss", "mortal_expansion:block/grave_moss_temporary");
        // A flat plane at z 0.1, just inside the north face, so the moss lies against whatever is
        // to the north. blockStates rotates this one model to each of the six sides.
        var graveMossElement = graveMoss.element().from(0, 0, 0.1f).to(16, 16, 0.1f);
        // Both faces carry tintindex 0, so a block colour handler registered for that index can
        // tint them. The north face reverses U and the south face does not, the opposite of the
        // dreamcatcher's pair.
        graveMossElement.face(Direction.NORTH).texture("#grave_moss").tintindex(0).uvs(16, 0, 0, 16);
        graveMossElement.face(Direction.SOUTH).texture("#grave_moss").tintindex(0).uvs(0, 0, 16, 16);
        var gravestone = models().getBuilder("gravestone").parent(new ModelFile.UncheckedModelFile("minecraft:block/cube_all"));
        gravestone.texture("all", "mortal_expansion:block/gravestone");
        // The five furnace models share one recipe: cube_orientable as parent plus a full-block
        // element defined here, which takes the place of the parent's geometry. Only the front
        // texture differs between them.
        var haintFurnace = models().getBuilder("haint_furnace").parent(new ModelFile.UncheckedModelFile("minecraft:block/cube_orientable"));
        haintFurnace.texture("side", "minecraft:block/furnace_side");
        haintFurnace.texture("top", "minecraft:block/furnace_top");
        haintFurnace.texture("front", "mortal_expansion:block/haint_furnace_closed_front_temporary");
        // Up and down both use #top, because no bottom texture is set. North uses #front and the
        // other three sides #side. Every face carries tintindex 0 and culls against the neighbour
        // on its own side.
        haintFurnace.element().from(0, 0, 0).to(16, 16, 16).allFaces((direction, face) ->
                face.texture(direction == Direction.UP || direction == Direction.DOWN ? "#top"
                        : direction == Direction.NORTH ? "#front" : "#side").tintindex(0).cullface(direction)).end();
        // Lit variant: only the front changes, to the temporary front_on file.
        var haintFurnaceOn = models().getBuilder("haint_furnace_on").parent(new ModelFile.UncheckedModelFile("minecraft:block/cube_orientable"));
        haintFurnaceOn.texture("side", "minecraft:block/furnace_side");
        haintFurnaceOn.texture("top", "minecraft:block/furnace_top");
        haintFurnaceOn.texture("front", "mortal_expansion:block/haint_furnace_closed_front_on_temporary");
        haintFurnaceOn.element().from(0, 0, 0).to(16, 16, 16).allFaces((direction, face) ->
                face.texture(direction == Direction.UP || direction == Direction.DOWN ? "#top"
                        : direction == Direction.NORTH ? "#front" : "#side").tintindex(0).cullface(direction)).end();
        // Used when lit and haunt-powered: the front becomes haint_furnace_haunt_front_temporary.
        var haintFurnaceHaunt = models().getBuilder("haint_furnace_haunt").parent(new ModelFile.UncheckedModelFile("minecraft:block/cube_orientable"));
        haintFurnaceHaunt.texture("side", "minecraft:block/furnace_side");
        haintFurnaceHaunt.texture("top", "minecraft:block/furnace_top");
        haintFurnaceHaunt.texture("front", "mortal_expansion:block/haint_furnace_haunt_front_temporary");
        haintFurnaceHaunt.element().from(0, 0, 0).to(16, 16, 16).allFaces((direction, face) ->
                face.texture(direction == Direction.UP || direction == Direction.DOWN ? "#top"
                        : direction == Direction.NORTH ? "#front" : "#side").tintindex(0).cullface(direction)).end();
        // The haunt furnace uses the game's own furnace front here, and furnace_front_on for its
        // lit model below.
        var hauntFurnace = models().getBuilder("haunt_furnace").parent(new ModelFile.UncheckedModelFile("minecraft:block/cube_orientable"));
        hauntFurnace.texture("side", "minecraft:block/furnace_side");
        hauntFurnace.texture("top", "minecraft:block/furnace_top");
        hauntFurnace.texture("front", "minecraft:block/furnace_front");
        hauntFurnace.element().from(0, 0, 0).to(16, 16, 16).allFaces((direction, face) ->
                face.texture(direction == Direction.UP || direction == Direction.DOWN ? "#top"
                        : direction == Direction.NORTH ? "#front" : "#side").tintindex(0).cullface(direction)).end();
        var hauntFurnaceOn = models().getBuilder("haunt_furnace_on").parent(new ModelFile.UncheckedModelFile("minecraft:block/cube_orientable"));
        hauntFurnaceOn.texture("side", "minecraft:block/furnace_side");
        hauntFurnaceOn.texture("top", "minecraft:block/furnace_top");
        hauntFurnaceOn.texture("front", "minecraft:block/furnace_front_on");
        hauntFurnaceOn.element().from(0, 0, 0).to(16, 16, 16).allFaces((direction, face) ->
                face.texture(direction == Direction.UP || direction == Direction.DOWN ? "#top"
                        : direction == Direction.NORTH ? "#front" : "#side").tintindex(0).cullface(direction)).end();
        // holy_salt takes the game's redstone dust dot model as parent and puts the dot texture in
        // both its particle and line slots. The holy salt multipart further down draws with
        // holy_salt_dot, holy_salt_side and holy_salt_up.
        var holySalt = models().getBuilder("holy_salt").parent(new ModelFile.UncheckedModelFile("minecraft:block/redstone_dust_dot"));
        holySalt.texture("particle", "minecraft:block/redstone_dust_dot");
        holySalt.texture("line", "minecraft:block/redstone_dust_dot");
        // Each of the three salt pieces has no parent and is one thin, unshaded box with ambient
        // occlusion off, showing a single face textured with the game's white concrete powder.
        var holySaltDot = models().getBuilder("holy_salt_dot").ao(false);
        holySaltDot.texture("particle", "minecraft:block/white_concrete_powder");
        holySaltDot.texture("salt", "minecraft:block/white_concrete_powder");
        // Centre dot, 6x6 at x and z 5..11, from y 0.2 to 0.45. Its top sits 0.05 above the line
        // pieces' top at 0.4. Where dot and line overlap (x 6.5..9.5, z 5..8 for the north line),
        // the two top faces therefore never share a plane.
        var holySaltDotElement = holySaltDot.element().from(5, 0.2f, 5).to(11, 0.45f, 11).shade(false);
        // UVs 5,5..11,11 cut out the same 6x6 patch of the texture that the dot covers, so the
        // powder is not scaled.
        holySaltDotElement.face(Direction.UP).texture("#salt").uvs(5, 5, 11, 11);
        var holySaltSide = models().getBuilder("holy_salt_side").ao(false);
        holySaltSide.texture("particle", "minecraft:block/white_concrete_powder");
        holySaltSide.texture("salt", "minecraft:block/white_concrete_powder");
        // Line piece 3 wide (x 6.5..9.5), running from the north edge (z 0) to the centre (z 8).
        // The multipart rotates it to the other three sides.
        var holySaltSideElement = holySaltSide.element().from(6.5f, 0.2f, 0f).to(9.5f, 0.4f, 8f).shade(false);
        // UVs match the piece's 3 by 8 footprint.
        holySaltSideElement.face(Direction.UP).texture("#salt").uvs(6.5f, 0, 9.5f, 8);
        var holySaltUp = models().getBuilder("holy_salt_up").ao(false);
        holySaltUp.texture("particle", "minecraft:block/white_concrete_powder");
        holySaltUp.texture("salt", "minecraft:block/white_concrete_powder");
        // Wall piece standing against the north side: x 6.5..9.5, full height y 0..16, and
        // 0.2..0.4 out from the wall. Only its south face, turned toward the block's interior, is
        // textured, using the matching 3 by 16 UV strip.
        var holySaltUpElement = holySaltUp.element().from(6.5f, 0, 0.2f).to(9.5f, 16, 0.4f).shade(false);
        holySaltUpElement.face(Direction.SOUTH).texture("#salt").uvs(6.5f, 0, 9.5f, 16);
        // Purification station cube: bottom, top, front on north, side on the other three faces
        // and for particles. It follows temporaryMachine's layout but has its own bottom texture.
        models().cube("purification_station",
                temporaryTexture("purification_station", "bottom"),
                temporaryTexture("purification_station", "top"),
                temporaryTexture("purification_station", "front"),
                temporaryTexture("purification_station", "side"),
                temporaryTexture("purification_station", "side"),
                temporaryTexture("purification_station", "side"))
                .texture("particle", temporaryTexture("purification_station", "side"));
        // The ward is a 6-high base with a smaller 8x8x3 block on top, each face textured
        // explicitly.
        var purificationWard = models().getBuilder("purification_ward").parent(new ModelFile.UncheckedModelFile("minecraft:block/block"));
        // Fills the front, side, top and bottom slots from the matching purification_ward
        // _temporary files.
        for (var face : List.of("front", "side", "top", "bottom")) {
            purificationWard.texture(face, temporaryTexture("purification_ward", face));
        }
        purificationWard.texture("particle", "#side");
        // Base slab y 0..6: up gets #top, down #bottom, north #front and the rest #side, each
        // mapping the full 0..16 texture.
        var base = purificationWard.element().from(0, 0, 0).to(16, 6, 16);
        for (var direction : Direction.values()) {
            var texture = direction == Direction.UP ? "#top" : direction == Direction.DOWN ? "#bottom"
                    : direction == Direction.NORTH ? "#front" : "#side";
            base.face(direction).texture(texture).uvs(0, 0, 16, 16);
        }
        // Raised block at x and z 4..12, y 6..9, centred on the base.
        var carving = purificationWard.element().from(4, 6, 4).to(12, 9, 12);
        for (var direction : Direction.values()) {
            // The raised block's underside is skipped, since it lies flat on the base's top at y 6
            // and cannot be seen.
            if (direction == Direction.DOWN) continue;
            // The raised block's top uses #top, while its four sides use #bottom.
            var face = carving.face(direction).texture(direction == Direction.UP ? "#top" : "#bottom");
            // Top UVs 4..12 crop the centre of the top texture to match the 8x8 footprint. Side
            // UVs 0,0..16,6 squeeze a 16x6 strip of the bottom texture onto the 8x3 side faces.
            if (direction == Direction.UP) face.uvs(4, 4, 12, 12);
            else face.uvs(0, 0, 16, 6);
        }
        var purifiedGravestone = models().getBuilder("purified_gravestone").parent(new ModelFile.UncheckedModelFile("minecraft:block/cube_all"));
        purifiedGravestone.texture("all", "mortal_expansion:block/purified_gravestone");
        // The purified spiritwood and spiritwood sets from here on follow one pattern: each model
        // names a game template as parent and fills its slots from this mod's planks, door or
        // trapdoor textures. Buttons, fence parts, gates, plates and trapdoors use the texture
        // slot; door halves use bottom and top; slabs and stairs use bottom, side and top.
        var purifiedSpiritwoodButton = models().getBuilder("purified_spiritwood_button").parent(new ModelFile.UncheckedModelFile("minecraft:block/button"));
        purifiedSpiritwoodButton.texture("texture", "mortal_expansion:block/purified_spiritwood_planks");
        var purifiedSpiritwoodButtonInventory = models().getBuilder("purified_spiritwood_button_inventory").parent(new ModelFile.UncheckedModelFile("minecraft:block/button_inventory"));
        purifiedSpiritwoodButtonInventory.texture("texture", "mortal_expansion:block/purified_spiritwood_planks");
        var purifiedSpiritwoodButtonPressed = models().getBuilder("purified_spiritwood_button_pressed").parent(new ModelFile.UncheckedModelFile("minecraft:block/button_pressed"));
        purifiedSpiritwoodButtonPressed.texture("texture", "mortal_expansion:block/purified_spiritwood_planks");
        // Eight door models cover bottom and top halves, left and right hinges, closed and open.
        // doorBlock in blockStates takes them in exactly this order.
        var purifiedSpiritwoodDoorBottomLeft = models().getBuilder("purified_spiritwood_door_bottom_left").parent(new ModelFile.UncheckedModelFile("minecraft:block/door_bottom_left"));
        purifiedSpiritwoodDoorBottomLeft.texture("bottom", "mortal_expansion:block/purified_spiritwood_door_bottom");
        purifiedSpiritwoodDoorBottomLeft.texture("top", "mortal_expansion:block/purified_spiritwood_door_top");
        var purifiedSpiritwoodDoorBottomLeftOpen = models().getBuilder("purified_spiritwood_door_bottom_left_open").parent(new ModelFile.UncheckedModelFile("minecraft:block/door_bottom_left_open"));
        purifiedSpiritwoodDoorBottomLeftOpen.texture("bottom", "mortal_expansion:block/purified_spiritwood_door_bottom");
        purifiedSpiritwoodDoorBottomLeftOpen.texture("top", "mortal_expansion:block/purified_spiritwood_door_top");
        var purifiedSpiritwoodDoorBottomRight = models().getBuilder("purified_spiritwood_door_bottom_right").parent(new ModelFile.UncheckedModelFile("minecraft:block/door_bottom_right"));
        purifiedSpiritwoodDoorBottomRight.texture("bottom", "mortal_expansion:block/purified_spiritwood_door_bottom");
        purifiedSpiritwoodDoorBottomRight.texture("top", "mortal_expansion:block/purified_spiritwood_door_top");
        var purifiedSpiritwoodDoorBottomRightOpen = models().getBuilder("purified_spiritwood_door_bottom_right_open").parent(new ModelFile.UncheckedModelFile("minecraft:block/door_bottom_right_open"));
        purifiedSpiritwoodDoorBottomRightOpen.texture("bottom", "mortal_expansion:block/purified_spiritwood_door_bottom");
        purifiedSpiritwoodDoorBottomRightOpen.texture("top", "mortal_expansion:block/purified_spiritwood_door_top");
        var purifiedSpiritwoodDoorTopLeft = models().getBuilder("purified_spiritwood_door_top_left").parent(new ModelFile.UncheckedModelFile("minecraft:block/door_top_left"));
        purifiedSpiritwoodDoorTopLeft.texture("bottom", "mortal_expansion:block/purified_spiritwood_door_bottom");
        purifiedSpiritwoodDoorTopLeft.texture("top", "mortal_expansion:block/purified_spiritwood_door_top");
        var purifiedSpiritwoodDoorTopLeftOpen = models().getBuilder("purified_spiritwood_door_top_left_open").parent(new ModelFile.UncheckedModelFile("minecraft:block/door_top_left_open"));
        purifiedSpiritwoodDoorTopLeftOpen.texture("bottom", "mortal_expansion:block/purified_spiritwood_door_bottom");
        purifiedSpiritwoodDoorTopLeftOpen.texture("top", "mortal_expansion:block/purified_spiritwood_door_top");
        var purifiedSpiritwoodDoorTopRight = models().getBuilder("purified_spiritwood_door_top_right").parent(new ModelFile.UncheckedModelFile("minecraft:block/door_top_right"));
        purifiedSpiritwoodDoorTopRight.texture("bottom", "mortal_expansion:block/purified_spiritwood_door_bottom");
        purifiedSpiritwoodDoorTopRight.texture("top", "mortal_expansion:block/purified_spiritwood_door_top");
        var purifiedSpiritwoodDoorTopRightOpen = models().getBuilder("purified_spiritwood_door_top_right_open").parent(new ModelFile.UncheckedModelFile("minecraft:block/door_top_right_open"));
        purifiedSpiritwoodDoorTopRightOpen.texture("bottom", "mortal_expansion:block/purified_spiritwood_door_bottom");
        purifiedSpiritwoodDoorTopRightOpen.texture("top", "mortal_expansion:block/purified_spiritwood_door_top");
        // Fence gate models: closed and open, each in a normal and an in-wall form, passed to
        // fenceGateBlock in that order.
        var purifiedSpiritwoodFenceGate = models().getBuilder("purified_spiritwood_fence_gate").parent(new ModelFile.UncheckedModelFile("minecraft:block/template_fence_gate"));
        purifiedSpiritwoodFenceGate.texture("texture", "mortal_expansion:block/purified_spiritwood_planks");
        var purifiedSpiritwoodFenceGateOpen = models().getBuilder("purified_spiritwood_fence_gate_open").parent(new ModelFile.UncheckedModelFile("minecraft:block/template_fence_gate_open"));
        purifiedSpiritwoodFenceGateOpen.texture("texture", "mortal_expansion:block/purified_spiritwood_planks");
        var purifiedSpiritwoodFenceGateWall = models().getBuilder("purified_spiritwood_fence_gate_wall").parent(new ModelFile.UncheckedModelFile("minecraft:block/template_fence_gate_wall"));
        purifiedSpiritwoodFenceGateWall.texture("texture", "mortal_expansion:block/purified_spiritwood_planks");
        var purifiedSpiritwoodFenceGateWallOpen = models().getBuilder("purified_spiritwood_fence_gate_wall_open").parent(new ModelFile.UncheckedModelFile("minecraft:block/template_fence_gate_wall_open"));
        purifiedSpiritwoodFenceGateWallOpen.texture("texture", "mortal_expansion:block/purified_spiritwood_planks");
        // Fence pieces: an inventory model plus the post and side parts that the fence multipart
        // combines.
        var purifiedSpiritwoodFenceInventory = models().getBuilder("purified_spiritwood_fence_inventory").parent(new ModelFile.UncheckedModelFile("minecraft:block/fence_inventory"));
        purifiedSpiritwoodFenceInventory.texture("texture", "mortal_expansion:block/purified_spiritwood_planks");
        var purifiedSpiritwoodFencePost = models().getBuilder("purified_spiritwood_fence_post").parent(new ModelFile.UncheckedModelFile("minecraft:block/fence_post"));
        purifiedSpiritwoodFencePost.texture("texture", "mortal_expansion:block/purified_spiritwood_planks");
        var purifiedSpiritwoodFenceSide = models().getBuilder("purified_spiritwood_fence_side").parent(new ModelFile.UncheckedModelFile("minecraft:block/fence_side"));
        purifiedSpiritwoodFenceSide.texture("texture", "mortal_expansion:block/purified_spiritwood_planks");
        // cube_column puts end on top and bottom and side around the four sides; blockStates
        // rotates it by AXIS.
        var purifiedSpiritwoodLog = models().getBuilder("purified_spiritwood_log").parent(new ModelFile.UncheckedModelFile("minecraft:block/cube_column"));
        purifiedSpiritwoodLog.texture("end", "mortal_expansion:block/purified_spiritwood_log_top");
        purifiedSpiritwoodLog.texture("side", "mortal_expansion:block/purified_spiritwood_log");
        var purifiedSpiritwoodPlanks = models().getBuilder("purified_spiritwood_planks").parent(new ModelFile.UncheckedModelFile("minecraft:block/cube_all"));
        purifiedSpiritwoodPlanks.texture("all", "mortal_expansion:block/purified_spiritwood_planks");
        // pressure_plate_up is the resting model and pressure_plate_down the pressed one, passed
        // in that order to pressurePlateBlock.
        var purifiedSpiritwoodPressurePlate = models().getBuilder("purified_spiritwood_pressure_plate").parent(new ModelFile.UncheckedModelFile("minecraft:block/pressure_plate_up"));
        purifiedSpiritwoodPressurePlate.texture("texture", "mortal_expansion:block/purified_spiritwood_planks");
        var purifiedSpiritwoodPressurePlateDown = models().getBuilder("purified_spiritwood_pressure_plate_down").parent(new ModelFile.UncheckedModelFile("minecraft:block/pressure_plate_down"));
        purifiedSpiritwoodPressurePlateDown.texture("texture", "mortal_expansion:block/purified_spiritwood_planks");
        // All three slab slots, and below all three stairs slots, get the planks texture.
        var purifiedSpiritwoodSlab = models().getBuilder("purified_spiritwood_slab").parent(new ModelFile.UncheckedModelFile("minecraft:block/slab"));
        purifiedSpiritwoodSlab.texture("bottom", "mortal_expansion:block/purified_spiritwood_planks");
        purifiedSpiritwoodSlab.texture("side", "mortal_expansion:block/purified_spiritwood_planks");
        purifiedSpiritwoodSlab.texture("top", "mortal_expansion:block/purified_spiritwood_planks");
        var purifiedSpiritwoodSlabTop = models().getBuilder("purified_spiritwood_slab_top").parent(new ModelFile.UncheckedModelFile("minecraft:block/slab_top"));
        purifiedSpiritwoodSlabTop.texture("bottom", "mortal_expansion:block/purified_spiritwood_planks");
        purifiedSpiritwoodSlabTop.texture("side", "mortal_expansion:block/purified_spiritwood_planks");
        purifiedSpiritwoodSlabTop.texture("top", "mortal_expansion:block/purified_spiritwood_planks");
        // Straight, inner and outer stairs models are named <wood>_stairs, _stairs_inner and
        // _stairs_outer, so legacyStairs can find them by suffix.
        var purifiedSpiritwoodStairs = models().getBuilder("purified_spiritwood_stairs").parent(new ModelFile.UncheckedModelFile("minecraft:block/stairs"));
        purifiedSpiritwoodStairs.texture("bottom", "mortal_expansion:block/purified_spiritwood_planks");
        purifiedSpiritwoodStairs.texture("side", "mortal_expansion:block/purified_spiritwood_planks");
        purifiedSpiritwoodStairs.texture("top", "mortal_expansion:block/purified_spiritwood_planks");
        var purifiedSpiritwoodStairsInner = models().getBuilder("purified_spiritwood_stairs_inner").parent(new ModelFile.UncheckedModelFile("minecraft:block/inner_stairs"));
        purifiedSpiritwoodStairsInner.texture("bottom", "mortal_expansion:block/purified_spiritwood_planks");
        purifiedSpiritwoodStairsInner.texture("side", "mortal_expansion:block/purified_spiritwood_planks");
        purifiedSpiritwoodStairsInner.texture("top", "mortal_expansion:block/purified_spiritwood_planks");
        var purifiedSpiritwoodStairsOuter = models().getBuilder("purified_spiritwood_stairs_outer").parent(new ModelFile.UncheckedModelFile("minecraft:block/outer_stairs"));
        purifiedSpiritwoodStairsOuter.texture("bottom", "mortal_expansion:block/purified_spiritwood_planks");
        purifiedSpiritwoodStairsOuter.texture("side", "mortal_expansion:block/purified_spiritwood_planks");
        purifiedSpiritwoodStairsOuter.texture("top", "mortal_expansion:block/purified_spiritwood_planks");
        // Trapdoor models bottom, open and top; trapdoorBlock receives them in the order bottom,
        // top, open.
        var purifiedSpiritwoodTrapdoorBottom = models().getBuilder("purified_spiritwood_trapdoor_bottom").parent(new ModelFile.UncheckedModelFile("minecraft:block/template_trapdoor_bottom"));
        purifiedSpiritwoodTrapdoorBottom.texture("texture", "mortal_expansion:block/purified_spiritwood_trapdoor");
        var purifiedSpiritwoodTrapdoorOpen = models().getBuilder("purified_spiritwood_trapdoor_open").parent(new ModelFile.UncheckedModelFile("minecraft:block/template_trapdoor_open"));
        purifiedSpiritwoodTrapdoorOpen.texture("texture", "mortal_expansion:block/purified_spiritwood_trapdoor");
        var purifiedSpiritwoodTrapdoorTop = models().getBuilder("purified_spiritwood_trapdoor_top").parent(new ModelFile.UncheckedModelFile("minecraft:block/template_trapdoor_top"));
        purifiedSpiritwoodTrapdoorTop.texture("texture", "mortal_expansion:block/purified_spiritwood_trapdoor");
        // Torch models use cutout rendering. For both the standing and the wall torch, the lit and
        // unlit models differ only in texture.
        var spiritTorch = models().getBuilder("spirit_torch").parent(new ModelFile.UncheckedModelFile("minecraft:block/torch")).renderType("minecraft:cutout");
        spiritTorch.texture("torch", "mortal_expansion:block/spirit_torch");
        var spiritTorchOff = models().getBuilder("spirit_torch_off").parent(new ModelFile.UncheckedModelFile("minecraft:block/torch")).renderType("minecraft:cutout");
        spiritTorchOff.texture("torch", "mortal_expansion:block/spirit_torch_off");
        var spiritWallTorch = models().getBuilder("spirit_wall_torch").parent(new ModelFile.UncheckedModelFile("minecraft:block/wall_torch")).renderType("minecraft:cutout");
        spiritWallTorch.texture("torch", "mortal_expansion:block/spirit_torch");
        var spiritWallTorchOff = models().getBuilder("spirit_wall_torch_off").parent(new ModelFile.UncheckedModelFile("minecraft:block/wall_torch")).renderType("minecraft:cutout");
        spiritWallTorchOff.texture("torch", "mortal_expansion:block/spirit_torch_off");
        // No parent and no elements, so spiritwell renders no block geometry. Only the particle
        // texture, the game's nether star, is set.
        var spiritwell = models().getBuilder("spiritwell");
        spiritwell.texture("particle", "minecraft:item/nether_star");
        var spiritwoodButton = models().getBuilder("spiritwood_button").parent(new ModelFile.UncheckedModelFile("minecraft:block/button"));
        spiritwoodButton.texture("texture", "mortal_expansion:block/spiritwood_planks");
        var spiritwoodButtonInventory = models().getBuilder("spiritwood_button_inventory").parent(new ModelFile.UncheckedModelFile("minecraft:block/button_inventory"));
        spiritwoodButtonInventory.texture("texture", "mortal_expansion:block/spiritwood_planks");
        var spiritwoodButtonPressed = models().getBuilder("spiritwood_button_pressed").parent(new ModelFile.UncheckedModelFile("minecraft:block/button_pressed"));
        spiritwoodButtonPressed.texture("texture", "mortal_expansion:block/spiritwood_planks");
        var spiritwoodDoorBottomLeft = models().getBuilder("spiritwood_door_bottom_left").parent(new ModelFile.UncheckedModelFile("minecraft:block/door_bottom_left"));
        spiritwoodDoorBottomLeft.texture("bottom", "mortal_expansion:block/spiritwood_door_bottom");
        spiritwoodDoorBottomLeft.texture("top", "mortal_expansion:block/spiritwood_door_top");
        var spiritwoodDoorBottomLeftOpen = models().getBuilder("spiritwood_door_bottom_left_open").parent(new ModelFile.UncheckedModelFile("minecraft:block/door_bottom_left_open"));
        spiritwoodDoorBottomLeftOpen.texture("bottom", "mortal_expansion:block/spiritwood_door_bottom");
        spiritwoodDoorBottomLeftOpen.texture("top", "mortal_expansion:block/spiritwood_door_top");
        var spiritwoodDoorBottomRight = models().getBuilder("spiritwood_door_bottom_right").parent(new ModelFile.UncheckedModelFile("minecraft:block/door_bottom_right"));
        spiritwoodDoorBottomRight.texture("bottom", "mortal_expansion:block/spiritwood_door_bottom");
        spiritwoodDoorBottomRight.texture("top", "mortal_expansion:block/spiritwood_door_top");
        var spiritwoodDoorBottomRightOpen = models().getBuilder("spiritwood_door_bottom_right_open").parent(new ModelFile.UncheckedModelFile("minecraft:block/door_bottom_right_open"));
        spiritwoodDoorBottomRightOpen.texture("bottom", "mortal_expansion:block/spiritwood_door_bottom");
        spiritwoodDoorBottomRightOpen.texture("top", "mortal_expansion:block/spiritwood_door_top");
        var spiritwoodDoorTopLeft = models().getBuilder("spiritwood_door_top_left").parent(new ModelFile.UncheckedModelFile("minecraft:block/door_top_left"));
        spiritwoodDoorTopLeft.texture("bottom", "mortal_expansion:block/spiritwood_door_bottom");
        spiritwoodDoorTopLeft.texture("top", "mortal_expansion:block/spiritwood_door_top");
        var spiritwoodDoorTopLeftOpen = models().getBuilder("spiritwood_door_top_left_open").parent(new ModelFile.UncheckedModelFile("minecraft:block/door_top_left_open"));
        spiritwoodDoorTopLeftOpen.texture("bottom", "mortal_expansion:block/spiritwood_door_bottom");
        spiritwoodDoorTopLeftOpen.texture("top", "mortal_expansion:block/spiritwood_door_top");
        var spiritwoodDoorTopRight = models().getBuilder("spiritwood_door_top_right").parent(new ModelFile.UncheckedModelFile("minecraft:block/door_top_right"));
        spiritwoodDoorTopRight.texture("bottom", "mortal_expansion:block/spiritwood_door_bottom");
        spiritwoodDoorTopRight.texture("top", "mortal_expansion:block/spiritwood_door_top");
        var spiritwoodDoorTopRightOpen = models().getBuilder("spiritwood_door_top_right_open").parent(new ModelFile.UncheckedModelFile("minecraft:block/door_top_right_open"));
        spiritwoodDoorTopRightOpen.texture("bottom", "mortal_expansion:block/spiritwood_door_bottom");
        spiritwoodDoorTopRightOpen.texture("top", "mortal_expansion:block/spiritwood_door_top");
        var spiritwoodFenceGate = models().getBuilder("spiritwood_fence_gate").parent(new ModelFile.UncheckedModelFile("minecraft:block/template_fence_gate"));
        spiritwoodFenceGate.texture("texture", "mortal_expansion:block/spiritwood_planks");
        var spiritwoodFenceGateOpen = models().getBuilder("spiritwood_fence_gate_open").parent(new ModelFile.UncheckedModelFile("minecraft:block/template_fence_gate_open"));
        spiritwoodFenceGateOpen.texture("texture", "mortal_expansion:block/spiritwood_planks");
        var spiritwoodFenceGateWall = models().getBuilder("spiritwood_fence_gate_wall").parent(new ModelFile.UncheckedModelFile("minecraft:block/template_fence_gate_wall"));
        spiritwoodFenceGateWall.texture("texture", "mortal_expansion:block/spiritwood_planks");
        var spiritwoodFenceGateWallOpen = models().getBuilder("spiritwood_fence_gate_wall_open").parent(new ModelFile.UncheckedModelFile("minecraft:block/template_fence_gate_wall_open"));
        spiritwoodFenceGateWallOpen.texture("texture", "mortal_expansion:block/spiritwood_planks");
        var spiritwoodFenceInventory = models().getBuilder("spiritwood_fence_inventory").parent(new ModelFile.UncheckedModelFile("minecraft:block/fence_inventory"));
        spiritwoodFenceInventory.texture("texture", "mortal_expansion:block/spiritwood_planks");
        var spiritwoodFencePost = models().getBuilder("spiritwood_fence_post").parent(new ModelFile.UncheckedModelFile("minecraft:block/fence_post"));
        spiritwoodFencePost.texture("texture", "mortal_expansion:block/spiritwood_planks");
        var spiritwoodFenceSide = models().getBuilder("spiritwood_fence_side").parent(new ModelFile.UncheckedModelFile("minecraft:block/fence_side"));
        spiritwoodFenceSide.texture("texture", "mortal_expansion:block/spiritwood_planks");
        // Leaves use the game's leaves parent with translucent rendering. The plain
        // spiritwood_leaves model repeats phase 0, while the four phase models are the ones the
        // leaves blockstate picks from.
        var spiritwoodLeaves = models().getBuilder("spiritwood_leaves").parent(new ModelFile.UncheckedModelFile("minecraft:block/leaves")).renderType("minecraft:translucent");
        spiritwoodLeaves.texture("all", "mortal_expansion:block/spiritwood_leaves_phase0");
        var spiritwoodLeavesPhase0 = models().getBuilder("spiritwood_leaves_phase0").parent(new ModelFile.UncheckedModelFile("minecraft:block/leaves")).renderType("minecraft:translucent");
        spiritwoodLeavesPhase0.texture("all", "mortal_expansion:block/spiritwood_leaves_phase0");
        var spiritwoodLeavesPhase1 = models().getBuilder("spiritwood_leaves_phase1").parent(new ModelFile.UncheckedModelFile("minecraft:block/leaves")).renderType("minecraft:translucent");
        spiritwoodLeavesPhase1.texture("all", "mortal_expansion:block/spiritwood_leaves_phase1");
        var spiritwoodLeavesPhase2 = models().getBuilder("spiritwood_leaves_phase2").parent(new ModelFile.UncheckedModelFile("minecraft:block/leaves")).renderType("minecraft:translucent");
        spiritwoodLeavesPhase2.texture("all", "mortal_expansion:block/spiritwood_leaves_phase2");
        var spiritwoodLeavesPhase3 = models().getBuilder("spiritwood_leaves_phase3").parent(new ModelFile.UncheckedModelFile("minecraft:block/leaves")).renderType("minecraft:translucent");
        spiritwoodLeavesPhase3.texture("all", "mortal_expansion:block/spiritwood_leaves_phase3");
        // The spiritwood log is its own full-cube element on block/block, using the game's oak log
        // textures, with end on top and bottom and side around. Each face culls on its own side
        // and carries tintindex 0.
        var spiritwoodLog = models().getBuilder("spiritwood_log").parent(new ModelFile.UncheckedModelFile("minecraft:block/block"));
        spiritwoodLog.texture("end", "minecraft:block/oak_log_top");
        spiritwoodLog.texture("side", "minecraft:block/oak_log");
        spiritwoodLog.texture("particle", "#side");
        var spiritwoodLogElement = spiritwoodLog.element().from(0, 0, 0).to(16, 16, 16);
        spiritwoodLogElement.face(Direction.DOWN).texture("#end").cullface(Direction.DOWN).tintindex(0);
        spiritwoodLogElement.face(Direction.UP).texture("#end").cullface(Direction.UP).tintindex(0);
        spiritwoodLogElement.face(Direction.NORTH).texture("#side").cullface(Direction.NORTH).tintindex(0);
        spiritwoodLogElement.face(Direction.SOUTH).texture("#side").cullface(Direction.SOUTH).tintindex(0);
        spiritwoodLogElement.face(Direction.WEST).texture("#side").cullface(Direction.WEST).tintindex(0);
        spiritwoodLogElement.face(Direction.EAST).texture("#side").cullface(Direction.EAST).tintindex(0);
        var spiritwoodPlanks = models().getBuilder("spiritwood_planks").parent(new ModelFile.UncheckedModelFile("minecraft:block/cube_all"));
        spiritwoodPlanks.texture("all", "mortal_expansion:block/spiritwood_planks");
        var spiritwoodPressurePlate = models().getBuilder("spiritwood_pressure_plate").parent(new ModelFile.UncheckedModelFile("minecraft:block/pressure_plate_up"));
        spiritwoodPressurePlate.texture("texture", "mortal_expansion:block/spiritwood_planks");
        var spiritwoodPressurePlateDown = models().getBuilder("spiritwood_pressure_plate_down").parent(new ModelFile.UncheckedModelFile("minecraft:block/pressure_plate_down"));
        spiritwoodPressurePlateDown.texture("texture", "mortal_expansion:block/spiritwood_planks");
        // The sapling is a cross of two planes with ambient occlusion off, cutout rendering and
        // tintindex 0 on every face.
        var spiritwoodSapling = models().getBuilder("spiritwood_sapling").ao(false).renderType("minecraft:cutout");
        spiritwoodSapling.texture("cross", "mortal_expansion:block/spiritwood_sapling_temporary");
        spiritwoodSapling.texture("particle", "#cross");
        // The first plane runs x 0.8..15.2 along z 8. Turned 45 degrees about the block centre
        // with rescale, its 14.4-unit width is stretched by about 1.414, to roughly 20.4.
        var saplingFirstPlane = spiritwoodSapling.element().from(0.8f, 0, 8).to(15.2f, 16, 8).shade(false);
        saplingFirstPlane.rotation().origin(8, 8, 8).axis(Direction.Axis.Y).angle(45).rescale(true).end();
        saplingFirstPlane.face(Direction.NORTH).texture("#cross").tintindex(0).uvs(0, 0, 16, 16);
        saplingFirstPlane.face(Direction.SOUTH).texture("#cross").tintindex(0).uvs(0, 0, 16, 16);
        // The second plane runs along x 8 across z 0.8..15.2 and gets the same 45-degree turn, so
        // the two planes cross at right angles.
        var saplingSecondPlane = spiritwoodSapling.element().from(8, 0, 0.8f).to(8, 16, 15.2f).shade(false);
        saplingSecondPlane.rotation().origin(8, 8, 8).axis(Direction.Axis.Y).angle(45).rescale(true).end();
        saplingSecondPlane.face(Direction.WEST).texture("#cross").tintindex(0).uvs(0, 0, 16, 16);
        saplingSecondPlane.face(Direction.EAST).texture("#cross").tintindex(0).uvs(0, 0, 16, 16);
        var spiritwoodSlab = models().getBuilder("spiritwood_slab").parent(new ModelFile.UncheckedModelFile("minecraft:block/slab"));
        spiritwoodSlab.texture("bottom", "mortal_expansion:block/spiritwood_planks");
        spiritwoodSlab.texture("side", "mortal_expansion:block/spiritwood_planks");
        spiritwoodSlab.texture("top", "mortal_expansion:block/spiritwood_planks");
        var spiritwoodSlabTop = models().getBuilder("spiritwood_slab_top").parent(new ModelFile.UncheckedModelFile("minecraft:block/slab_top"));
        spiritwoodSlabTop.texture("bottom", "mortal_expansion:block/spiritwood_planks");
        spiritwoodSlabTop.texture("side", "mortal_expansion:block/spiritwood_planks");
        spiritwoodSlabTop.texture("top", "mortal_expansion:block/spiritwood_planks");
        var spiritwoodStairs = models().getBuilder("spiritwood_stairs").parent(new ModelFile.UncheckedModelFile("minecraft:block/stairs"));
        spiritwoodStairs.texture("bottom", "mortal_expansion:block/spiritwood_planks");
        spiritwoodStairs.texture("side", "mortal_expansion:block/spiritwood_planks");
        spiritwoodStairs.texture("top", "mortal_expansion:block/spiritwood_planks");
        var spiritwoodStairsInner = models().getBuilder("spiritwood_stairs_inner").parent(new ModelFile.UncheckedModelFile("minecraft:block/inner_stairs"));
        spiritwoodStairsInner.texture("bottom", "mortal_expansion:block/spiritwood_planks");
        spiritwoodStairsInner.texture("side", "mortal_expansion:block/spiritwood_planks");
        spiritwoodStairsInner.texture("top", "mortal_expansion:block/spiritwood_planks");
        var spiritwoodStairsOuter = models().getBuilder("spiritwood_stairs_outer").parent(new ModelFile.UncheckedModelFile("minecraft:block/outer_stairs"));
        spiritwoodStairsOuter.texture("bottom", "mortal_expansion:block/spiritwood_planks");
        spiritwoodStairsOuter.texture("side", "mortal_expansion:block/spiritwood_planks");
        spiritwoodStairsOuter.texture("top", "mortal_expansion:block/spiritwood_planks");
        var spiritwoodTrapdoorBottom = models().getBuilder("spiritwood_trapdoor_bottom").parent(new ModelFile.UncheckedModelFile("minecraft:block/template_trapdoor_bottom"));
        spiritwoodTrapdoorBottom.texture("texture", "mortal_expansion:block/spiritwood_trapdoor");
        var spiritwoodTrapdoorOpen = models().getBuilder("spiritwood_trapdoor_open").parent(new ModelFile.UncheckedModelFile("minecraft:block/template_trapdoor_open"));
        spiritwoodTrapdoorOpen.texture("texture", "mortal_expansion:block/spiritwood_trapdoor");
        var spiritwoodTrapdoorTop = models().getBuilder("spiritwood_trapdoor_top").parent(new ModelFile.UncheckedModelFile("minecraft:block/template_trapdoor_top"));
        spiritwoodTrapdoorTop.texture("texture", "mortal_expansion:block/spiritwood_trapdoor");
        // Stone fence parts reuse the game's stone texture in all three fence templates.
        var stoneFenceInventory = models().getBuilder("stone_fence_inventory").parent(new ModelFile.UncheckedModelFile("minecraft:block/fence_inventory"));
        stoneFenceInventory.texture("texture", "minecraft:block/stone");
        var stoneFencePost = models().getBuilder("stone_fence_post").parent(new ModelFile.UncheckedModelFile("minecraft:block/fence_post"));
        stoneFencePost.texture("texture", "minecraft:block/stone");
        var stoneFenceSide = models().getBuilder("stone_fence_side").parent(new ModelFile.UncheckedModelFile("minecraft:block/fence_side"));
        stoneFenceSide.texture("texture", "minecraft:block/stone");
    }

    /**
     * Maps every remaining block's states onto models by name. Most lines refer to models through
     * UncheckedModelFile strings, which are not checked. The model() arguments passed to
     * buttonBlock, doorBlock, fenceGateBlock, pressurePlateBlock, slabBlock and trapdoorBlock, and
     * the lookups inside legacyStairs, are checked. Repeated getVariantBuilder or
     * getMultipartBuilder calls for one block return the same builder, so consecutive lines add to
     * one blockstate file.
     */
    private void blockStates() {
        // A partial state with no properties set covers every state of the block, so these
        // single-model blocks look the same in every state.
        getVariantBuilder(ModBlocks.BLOODSTONE_ORE.get()).partialState().modelForState().modelFile(new ModelFile.UncheckedModelFile("mortal_expansion:block/bloodstone_ore")).addModel();
        getVariantBuilder(ModBlocks.BLOODSTONE_ORE_STONE.get()).partialState().modelForState().modelFile(new ModelFile.UncheckedModelFile("mortal_expansion:block/bloodstone_ore_stone")).addModel();
        // The three machines show their temporaryMachine model in one fixed orientation, whatever
        // their state.
        getVariantBuilder(ModBlocks.ECTCHANTMENT_MACHINE.get()).partialState().modelForState().modelFile(new ModelFile.UncheckedModelFile("mortal_expansion:block/ectchantment_machine")).addModel();
        getVariantBuilder(ModBlocks.ECTOPLASMIC_GENERATOR.get()).partialState().modelForState().modelFile(new ModelFile.UncheckedModelFile("mortal_expansion:block/ectoplasmic_generator")).addModel();
        getVariantBuilder(ModBlocks.ENCHANTMENT_GENERATOR.get()).partialState().modelForState().modelFile(new ModelFile.UncheckedModelFile("mortal_expansion:block/enchantment_generator")).addModel();
        // Each grave part pairs one DEPTH (0, 1, 2) with one facing. Y rotation turns the model
        // clockwise seen from above. So at DEPTH 0, NORTH (edge_low, z 0..8) and SOUTH (edge_high
        // turned 180) both land on the north half. EAST (edge_high turned 90) and WEST (edge_low
        // turned 270) both land on the west half.
        getMultipartBuilder(ModBlocks.GRAVE.get()).part().modelFile(new ModelFile.UncheckedModelFile("mortal_expansion:block/grave_edge_low")).addModel().condition(GraveBlock.DEPTH, 0).condition(BlockStateProperties.HORIZONTAL_FACING, Direction.NORTH).end();
        // The shimmer part ANDs NATURAL true with the same DEPTH and facing and uses the same
        // rotation. Natural graves draw stone plus shell; the others draw stone only.
        getMultipartBuilder(ModBlocks.GRAVE.get()).part().modelFile(new ModelFile.UncheckedModelFile("mortal_expansion:block/grave_edge_low_shimmer")).addModel().condition(GraveBlock.DEPTH, 0).condition(BlockStateProperties.HORIZONTAL_FACING, Direction.NORTH).condition(GraveBlock.NATURAL, true).end();
        getMultipartBuilder(ModBlocks.GRAVE.get()).part().modelFile(new ModelFile.UncheckedModelFile("mortal_expansion:block/grave_edge_high")).rotationY(180).addModel().condition(GraveBlock.DEPTH, 0).condition(BlockStateProperties.HORIZONTAL_FACING, Direction.SOUTH).end();
        getMultipartBuilder(ModBlocks.GRAVE.get()).part().modelFile(new ModelFile.UncheckedModelFile("mortal_expansion:block/grave_edge_high_shimmer")).rotationY(180).addModel().condition(GraveBlock.DEPTH, 0).condition(BlockStateProperties.HORIZONTAL_FACING, Direction.SOUTH).condition(GraveBlock.NATURAL, true).end();
        getMultipartBuilder(ModBlocks.GRAVE.get()).part().modelFile(new ModelFile.UncheckedModelFile("mortal_expansion:block/grave_edge_high")).rotationY(90).addModel().condition(GraveBlock.DEPTH, 0).condition(BlockStateProperties.HORIZONTAL_FACING, Direction.EAST).end();
        getMultipartBuilder(ModBlocks.GRAVE.get()).part().modelFile(new ModelFile.UncheckedModelFile("mortal_expansion:block/grave_edge_high_shimmer")).rotationY(90).addModel().condition(GraveBlock.DEPTH, 0).condition(BlockStateProperties.HORIZONTAL_FACING, Direction.EAST).condition(GraveBlock.NATURAL, true).end();
        getMultipartBuilder(ModBlocks.GRAVE.get()).part().modelFile(new ModelFile.UncheckedModelFile("mortal_expansion:block/grave_edge_low")).rotationY(270).addModel().condition(GraveBlock.DEPTH, 0).condition(BlockStateProperties.HORIZONTAL_FACING, Direction.WEST).end();
        getMultipartBuilder(ModBlocks.GRAVE.get()).part().modelFile(new ModelFile.UncheckedModelFile("mortal_expansion:block/grave_edge_low_shimmer")).rotationY(270).addModel().condition(GraveBlock.DEPTH, 0).condition(BlockStateProperties.HORIZONTAL_FACING, Direction.WEST).condition(GraveBlock.NATURAL, true).end();
        // DEPTH 1 uses the centred slab. NORTH and SOUTH leave it across z 4..12, while EAST and
        // WEST turn it to span x 4..12.
        getMultipartBuilder(ModBlocks.GRAVE.get()).part().modelFile(new ModelFile.UncheckedModelFile("mortal_expansion:block/grave_center")).addModel().condition(GraveBlock.DEPTH, 1).condition(BlockStateProperties.HORIZONTAL_FACING, Direction.NORTH).end();
        getMultipartBuilder(ModBlocks.GRAVE.get()).part().modelFile(new ModelFile.UncheckedModelFile("mortal_expansion:block/grave_center_shimmer")).addModel().condition(GraveBlock.DEPTH, 1).condition(BlockStateProperties.HORIZONTAL_FACING, Direction.NORTH).condition(GraveBlock.NATURAL, true).end();
        getMultipartBuilder(ModBlocks.GRAVE.get()).part().modelFile(new ModelFile.UncheckedModelFile("mortal_expansion:block/grave_center")).rotationY(180).addModel().condition(GraveBlock.DEPTH, 1).condition(BlockStateProperties.HORIZONTAL_FACING, Direction.SOUTH).end();
        getMultipartBuilder(ModBlocks.GRAVE.get()).part().modelFile(new ModelFile.UncheckedModelFile("mortal_expansion:block/grave_center_shimmer")).rotationY(180).addModel().condition(GraveBlock.DEPTH, 1).condition(BlockStateProperties.HORIZONTAL_FACING, Direction.SOUTH).condition(GraveBlock.NATURAL, true).end();
        getMultipartBuilder(ModBlocks.GRAVE.get()).part().modelFile(new ModelFile.UncheckedModelFile("mortal_expansion:block/grave_center")).rotationY(90).addModel().condition(GraveBlock.DEPTH, 1).condition(BlockStateProperties.HORIZONTAL_FACING, Direction.EAST).end();
        getMultipartBuilder(ModBlocks.GRAVE.get()).part().modelFile(new ModelFile.UncheckedModelFile("mortal_expansion:block/grave_center_shimmer")).rotationY(90).addModel().condition(GraveBlock.DEPTH, 1).condition(BlockStateProperties.HORIZONTAL_FACING, Direction.EAST).condition(GraveBlock.NATURAL, true).end();
        getMultipartBuilder(ModBlocks.GRAVE.get()).part().modelFile(new ModelFile.UncheckedModelFile("mortal_expansion:block/grave_center")).rotationY(270).addModel().condition(GraveBlock.DEPTH, 1).condition(BlockStateProperties.HORIZONTAL_FACING, Direction.WEST).end();
        getMultipartBuilder(ModBlocks.GRAVE.get()).part().modelFile(new ModelFile.UncheckedModelFile("mortal_expansion:block/grave_center_shimmer")).rotationY(270).addModel().condition(GraveBlock.DEPTH, 1).condition(BlockStateProperties.HORIZONTAL_FACING, Direction.WEST).condition(GraveBlock.NATURAL, true).end();
        // DEPTH 2 mirrors DEPTH 0. NORTH and SOUTH end up on the south half (edge_high, or
        // edge_low turned 180). EAST and WEST end up on the east half (edge_low turned 90, or
        // edge_high turned 270).
        getMultipartBuilder(ModBlocks.GRAVE.get()).part().modelFile(new ModelFile.UncheckedModelFile("mortal_expansion:block/grave_edge_high")).addModel().condition(GraveBlock.DEPTH, 2).condition(BlockStateProperties.HORIZONTAL_FACING, Direction.NORTH).end();
        getMultipartBuilder(ModBlocks.GRAVE.get()).part().modelFile(new ModelFile.UncheckedModelFile("mortal_expansion:block/grave_edge_high_shimmer")).addModel().condition(GraveBlock.DEPTH, 2).condition(BlockStateProperties.HORIZONTAL_FACING, Direction.NORTH).condition(GraveBlock.NATURAL, true).end();
        getMultipartBuilder(ModBlocks.GRAVE.get()).part().modelFile(new ModelFile.UncheckedModelFile("mortal_expansion:block/grave_edge_low")).rotationY(180).addModel().condition(GraveBlock.DEPTH, 2).condition(BlockStateProperties.HORIZONTAL_FACING, Direction.SOUTH).end();
        getMultipartBuilder(ModBlocks.GRAVE.get()).part().modelFile(new ModelFile.UncheckedModelFile("mortal_expansion:block/grave_edge_low_shimmer")).rotationY(180).addModel().condition(GraveBlock.DEPTH, 2).condition(BlockStateProperties.HORIZONTAL_FACING, Direction.SOUTH).condition(GraveBlock.NATURAL, true).end();
        getMultipartBuilder(ModBlocks.GRAVE.get()).part().modelFile(new ModelFile.UncheckedModelFile("mortal_expansion:block/grave_edge_low")).rotationY(90).addModel().condition(GraveBlock.DEPTH, 2).condition(BlockStateProperties.HORIZONTAL_FACING, Direction.EAST).end();
        getMultipartBuilder(ModBlocks.GRAVE.get()).part().modelFile(new ModelFile.UncheckedModelFile("mortal_expansion:block/grave_edge_low_shimmer")).rotationY(90).addModel().condition(GraveBlock.DEPTH, 2).condition(BlockStateProperties.HORIZONTAL_FACING, Direction.EAST).condition(GraveBlock.NATURAL, true).end();
        getMultipartBuilder(ModBlocks.GRAVE.get()).part().modelFile(new ModelFile.UncheckedModelFile("mortal_expansion:block/grave_edge_high")).rotationY(270).addModel().condition(GraveBlock.DEPTH, 2).condition(BlockStateProperties.HORIZONTAL_FACING, Direction.WEST).end();
        getMultipartBuilder(ModBlocks.GRAVE.get()).part().modelFile(new ModelFile.UncheckedModelFile("mortal_expansion:block/grave_edge_high_shimmer")).rotationY(270).addModel().condition(GraveBlock.DEPTH, 2).condition(BlockStateProperties.HORIZONTAL_FACING, Direction.WEST).condition(GraveBlock.NATURAL, true).end();
        // Moss gets one part for each side whose boolean property is true, all drawn from the
        // single north-side plane. NORTH is unrotated. EAST, SOUTH and WEST turn it by 90, 180 and
        // 270, and UP and DOWN tilt it with x 270 and 90; those five set uvLock so the texture
        // keeps its world alignment after the turn.
        getMultipartBuilder(ModBlocks.GRAVE_MOSS.get()).part().modelFile(new ModelFile.UncheckedModelFile("mortal_expansion:block/grave_moss")).addModel().condition(BlockStateProperties.NORTH, true).end();
        getMultipartBuilder(ModBlocks.GRAVE_MOSS.get()).part().modelFile(new ModelFile.UncheckedModelFile("mortal_expansion:block/grave_moss")).rotationY(90).uvLock(true).addModel().condition(BlockStateProperties.EAST, true).end();
        getMultipartBuilder(ModBlocks.GRAVE_MOSS.get()).part().modelFile(new ModelFile.UncheckedModelFile("mortal_expansion:block/grave_moss")).rotationY(180).uvLock(true).addModel().condition(BlockStateProperties.SOUTH, true).end();
        getMultipartBuilder(ModBlocks.GRAVE_MOSS.get()).part().modelFile(new ModelFile.UncheckedModelFile("mortal_expansion:block/grave_moss")).rotationY(270).uvLock(true).addModel().condition(BlockStateProperties.WEST, true).end();
        getMultipartBuilder(ModBlocks.GRAVE_MOSS.get()).part().modelFile(new ModelFile.UncheckedModelFile("mortal_expansion:block/grave_moss")).rotationX(270).uvLock(true).addModel().condition(BlockStateProperties.UP, true).end();
        getMultipartBuilder(ModBlocks.GRAVE_MOSS.get()).part().modelFile(new ModelFile.UncheckedModelFile("mortal_expansion:block/grave_moss")).rotationX(90).uvLock(true).addModel().condition(BlockStateProperties.DOWN, true).end();
        getVariantBuilder(ModBlocks.GRAVESTONE.get()).partialState().modelForState().modelFile(new ModelFile.UncheckedModelFile("mortal_expansion:block/gravestone")).addModel();
        // Unlit always uses haint_furnace, whatever HAUNT_POWERED says. Lit picks
        // haint_furnace_haunt when HAUNT_POWERED is true, otherwise haint_furnace_on. Example: LIT
        // true, HAUNT_POWERED false and facing EAST give haint_furnace_on with y (270 + 180) % 360
        // = 90.
        getVariantBuilder(ModBlocks.HAINT_FURNACE.get()).forAllStates(state -> {
            var lit = state.getValue(BlockStateProperties.LIT);
            var haunt = state.getValue(HaintFurnaceBlock.HAUNT_POWERED);
            var model = lit ? (haunt ? "haint_furnace_haunt" : "haint_furnace_on") : "haint_furnace";
            return ConfiguredModel.builder()
                    .modelFile(new ModelFile.UncheckedModelFile("mortal_expansion:block/" + model))
                    .rotationY(((int)state.getValue(BlockStateProperties.HORIZONTAL_FACING).toYRot() + 180) % 360)
                    .build();
        });
        // The haunt furnace lists its eight facing and LIT pairs by hand. The y angles 0, 90, 180
        // and 270 for NORTH, EAST, SOUTH and WEST are the values the (yRot + 180) % 360 formula
        // gives.
        getVariantBuilder(ModBlocks.HAUNT_FURNACE.get()).partialState().with(BlockStateProperties.HORIZONTAL_FACING, Direction.NORTH).with(BlockStateProperties.LIT, false).modelForState().modelFile(new ModelFile.UncheckedModelFile("mortal_expansion:block/haunt_furnace")).addModel();
        getVariantBuilder(ModBlocks.HAUNT_FURNACE.get()).partialState().with(BlockStateProperties.HORIZONTAL_FACING, Direction.NORTH).with(BlockStateProperties.LIT, true).modelForState().modelFile(new ModelFile.UncheckedModelFile("mortal_expansion:block/haunt_furnace_on")).addModel();
        getVariantBuilder(ModBlocks.HAUNT_FURNACE.get()).partialState().with(BlockStateProperties.HORIZONTAL_FACING, Direction.EAST).with(BlockStateProperties.LIT, false).modelForState().modelFile(new ModelFile.UncheckedModelFile("mortal_expansion:block/haunt_furnace")).rotationY(90).addModel();
        getVariantBuilder(ModBlocks.HAUNT_FURNACE.get()).partialState().with(BlockStateProperties.HORIZONTAL_FACING, Direction.EAST).with(BlockStateProperties.LIT, true).modelForState().modelFile(new ModelFile.UncheckedModelFile("mortal_expansion:block/haunt_furnace_on")).rotationY(90).addModel();
        getVariantBuilder(ModBlocks.HAUNT_FURNACE.get()).partialState().with(BlockStateProperties.HORIZONTAL_FACING, Direction.SOUTH).with(BlockStateProperties.LIT, false).modelForState().modelFile(new ModelFile.UncheckedModelFile("mortal_expansion:block/haunt_furnace")).rotationY(180).addModel();
        getVariantBuilder(ModBlocks.HAUNT_FURNACE.get()).partialState().with(BlockStateProperties.HORIZONTAL_FACING, Direction.SOUTH).with(BlockStateProperties.LIT, true).modelForState().modelFile(new ModelFile.UncheckedModelFile("mortal_expansion:block/haunt_furnace_on")).rotationY(180).addModel();
        getVariantBuilder(ModBlocks.HAUNT_FURNACE.get()).partialState().with(BlockStateProperties.HORIZONTAL_FACING, Direction.WEST).with(BlockStateProperties.LIT, false).modelForState().modelFile(new ModelFile.UncheckedModelFile("mortal_expansion:block/haunt_furnace")).rotationY(270).addModel();
        getVariantBuilder(ModBlocks.HAUNT_FURNACE.get()).partialState().with(BlockStateProperties.HORIZONTAL_FACING, Direction.WEST).with(BlockStateProperties.LIT, true).modelForState().modelFile(new ModelFile.UncheckedModelFile("mortal_expansion:block/haunt_furnace_on")).rotationY(270).addModel();
        // The centre dot is shown when all four sides are NONE, or when any two adjacent sides
        // (east+north, east+south, south+west, north+west) are both SIDE or UP. useOr makes the
        // groups alternatives, and each nested group ANDs its conditions. Example: north and south
        // SIDE with east and west NONE match no group, so that straight line gets no dot; north
        // and east SIDE add the dot at the bend.
        getMultipartBuilder(ModBlocks.HOLY_SALT.get()).part().modelFile(new ModelFile.UncheckedModelFile("mortal_expansion:block/holy_salt_dot")).addModel().useOr().nestedGroup().condition(RedStoneWireBlock.EAST, RedstoneSide.NONE).condition(RedStoneWireBlock.NORTH, RedstoneSide.NONE).condition(RedStoneWireBlock.SOUTH, RedstoneSide.NONE).condition(RedStoneWireBlock.WEST, RedstoneSide.NONE).end().nestedGroup().condition(RedStoneWireBlock.EAST, RedstoneSide.SIDE, RedstoneSide.UP).condition(RedStoneWireBlock.NORTH, RedstoneSide.SIDE, RedstoneSide.UP).end().nestedGroup().condition(RedStoneWireBlock.EAST, RedstoneSide.SIDE, RedstoneSide.UP).condition(RedStoneWireBlock.SOUTH, RedstoneSide.SIDE, RedstoneSide.UP).end().nestedGroup().condition(RedStoneWireBlock.SOUTH, RedstoneSide.SIDE, RedstoneSide.UP).condition(RedStoneWireBlock.WEST, RedstoneSide.SIDE, RedstoneSide.UP).end().nestedGroup().condition(RedStoneWireBlock.NORTH, RedstoneSide.SIDE, RedstoneSide.UP).condition(RedStoneWireBlock.WEST, RedstoneSide.SIDE, RedstoneSide.UP).end().end();
        // A line piece is added for each direction that is SIDE or UP, turned 0, 180, 90 and 270
        // for NORTH, SOUTH, EAST and WEST.
        getMultipartBuilder(ModBlocks.HOLY_SALT.get()).part().modelFile(new ModelFile.UncheckedModelFile("mortal_expansion:block/holy_salt_side")).addModel().condition(RedStoneWireBlock.NORTH, RedstoneSide.SIDE, RedstoneSide.UP).end();
        getMultipartBuilder(ModBlocks.HOLY_SALT.get()).part().modelFile(new ModelFile.UncheckedModelFile("mortal_expansion:block/holy_salt_side")).rotationY(180).addModel().condition(RedStoneWireBlock.SOUTH, RedstoneSide.SIDE, RedstoneSide.UP).end();
        getMultipartBuilder(ModBlocks.HOLY_SALT.get()).part().modelFile(new ModelFile.UncheckedModelFile("mortal_expansion:block/holy_salt_side")).rotationY(90).addModel().condition(RedStoneWireBlock.EAST, RedstoneSide.SIDE, RedstoneSide.UP).end();
        getMultipartBuilder(ModBlocks.HOLY_SALT.get()).part().modelFile(new ModelFile.UncheckedModelFile("mortal_expansion:block/holy_salt_side")).rotationY(270).addModel().condition(RedStoneWireBlock.WEST, RedstoneSide.SIDE, RedstoneSide.UP).end();
        // UP also adds the wall piece on that side, so a climbing connection shows both the floor
        // line and the strip up the neighbouring wall.
        getMultipartBuilder(ModBlocks.HOLY_SALT.get()).part().modelFile(new ModelFile.UncheckedModelFile("mortal_expansion:block/holy_salt_up")).addModel().condition(RedStoneWireBlock.NORTH, RedstoneSide.UP).end();
        getMultipartBuilder(ModBlocks.HOLY_SALT.get()).part().modelFile(new ModelFile.UncheckedModelFile("mortal_expansion:block/holy_salt_up")).rotationY(90).addModel().condition(RedStoneWireBlock.EAST, RedstoneSide.UP).end();
        getMultipartBuilder(ModBlocks.HOLY_SALT.get()).part().modelFile(new ModelFile.UncheckedModelFile("mortal_expansion:block/holy_salt_up")).rotationY(180).addModel().condition(RedStoneWireBlock.SOUTH, RedstoneSide.UP).end();
        getMultipartBuilder(ModBlocks.HOLY_SALT.get()).part().modelFile(new ModelFile.UncheckedModelFile("mortal_expansion:block/holy_salt_up")).rotationY(270).addModel().condition(RedStoneWireBlock.WEST, RedstoneSide.UP).end();
        // All three cauldrons point at the game's full water cauldron model in every state.
        getVariantBuilder(ModBlocks.HOLY_WATER_CAULDRON.get()).partialState().modelForState().modelFile(new ModelFile.UncheckedModelFile("minecraft:block/water_cauldron_full")).addModel();
        getVariantBuilder(ModBlocks.LIQUID_ECTOPLASM_CAULDRON.get()).partialState().modelForState().modelFile(new ModelFile.UncheckedModelFile("minecraft:block/water_cauldron_full")).addModel();
        getVariantBuilder(ModBlocks.PURIFICATION_STATION.get()).partialState().modelForState().modelFile(new ModelFile.UncheckedModelFile("mortal_expansion:block/purification_station")).addModel();
        getVariantBuilder(ModBlocks.PURIFICATION_WARD.get()).partialState().modelForState().modelFile(new ModelFile.UncheckedModelFile("mortal_expansion:block/purification_ward")).addModel();
        getVariantBuilder(ModBlocks.PURIFIED_ECTOPLASM_CAULDRON.get()).partialState().modelForState().modelFile(new ModelFile.UncheckedModelFile("minecraft:block/water_cauldron_full")).addModel();
        getVariantBuilder(ModBlocks.PURIFIED_GRAVESTONE.get()).partialState().modelForState().modelFile(new ModelFile.UncheckedModelFile("mortal_expansion:block/purified_gravestone")).addModel();
        // These helpers receive models through model(), which stops generation if the named model
        // was not registered earlier in blockModels.
        buttonBlock(ModBlocks.PURIFIED_SPIRITWOOD_BUTTON.get(), model("purified_spiritwood_button"), model("purified_spiritwood_button_pressed"));
        // Door models go bottom-left, bottom-left-open, bottom-right, bottom-right-open, then the
        // same four for the top half.
        doorBlock(ModBlocks.PURIFIED_SPIRITWOOD_DOOR.get(), model("purified_spiritwood_door_bottom_left"), model("purified_spiritwood_door_bottom_left_open"), model("purified_spiritwood_door_bottom_right"), model("purified_spiritwood_door_bottom_right_open"), model("purified_spiritwood_door_top_left"), model("purified_spiritwood_door_top_left_open"), model("purified_spiritwood_door_top_right"), model("purified_spiritwood_door_top_right_open"));
        // Fence: the post is always drawn, and each side part is added when that side's property
        // is true, turned with uvLock.
        getMultipartBuilder(ModBlocks.PURIFIED_SPIRITWOOD_FENCE.get()).part().modelFile(new ModelFile.UncheckedModelFile("mortal_expansion:block/purified_spiritwood_fence_post")).addModel().end();
        getMultipartBuilder(ModBlocks.PURIFIED_SPIRITWOOD_FENCE.get()).part().modelFile(new ModelFile.UncheckedModelFile("mortal_expansion:block/purified_spiritwood_fence_side")).uvLock(true).addModel().condition(BlockStateProperties.NORTH, true).end();
        getMultipartBuilder(ModBlocks.PURIFIED_SPIRITWOOD_FENCE.get()).part().modelFile(new ModelFile.UncheckedModelFile("mortal_expansion:block/purified_spiritwood_fence_side")).rotationY(90).uvLock(true).addModel().condition(BlockStateProperties.EAST, true).end();
        getMultipartBuilder(ModBlocks.PURIFIED_SPIRITWOOD_FENCE.get()).part().modelFile(new ModelFile.UncheckedModelFile("mortal_expansion:block/purified_spiritwood_fence_side")).rotationY(180).uvLock(true).addModel().condition(BlockStateProperties.SOUTH, true).end();
        getMultipartBuilder(ModBlocks.PURIFIED_SPIRITWOOD_FENCE.get()).part().modelFile(new ModelFile.UncheckedModelFile("mortal_expansion:block/purified_spiritwood_fence_side")).rotationY(270).uvLock(true).addModel().condition(BlockStateProperties.WEST, true).end();
        // Gate models go closed, open, in-wall closed, in-wall open.
        fenceGateBlock(ModBlocks.PURIFIED_SPIRITWOOD_FENCE_GATE.get(), model("purified_spiritwood_fence_gate"), model("purified_spiritwood_fence_gate_open"), model("purified_spiritwood_fence_gate_wall"), model("purified_spiritwood_fence_gate_wall_open"));
        // Log by AXIS: Y keeps the column upright, Z tips it with x 90, and X tips it with x 90
        // and turns it with y 90.
        getVariantBuilder(ModBlocks.PURIFIED_SPIRITWOOD_LOG.get()).partialState().with(BlockStateProperties.AXIS, Direction.Axis.X).modelForState().modelFile(new ModelFile.UncheckedModelFile("mortal_expansion:block/purified_spiritwood_log")).rotationX(90).rotationY(90).addModel();
        getVariantBuilder(ModBlocks.PURIFIED_SPIRITWOOD_LOG.get()).partialState().with(BlockStateProperties.AXIS, Direction.Axis.Y).modelForState().modelFile(new ModelFile.UncheckedModelFile("mortal_expansion:block/purified_spiritwood_log")).addModel();
        getVariantBuilder(ModBlocks.PURIFIED_SPIRITWOOD_LOG.get()).partialState().with(BlockStateProperties.AXIS, Direction.Axis.Z).modelForState().modelFile(new ModelFile.UncheckedModelFile("mortal_expansion:block/purified_spiritwood_log")).rotationX(90).addModel();
        getVariantBuilder(ModBlocks.PURIFIED_SPIRITWOOD_PLANKS.get()).partialState().modelForState().modelFile(new ModelFile.UncheckedModelFile("mortal_expansion:block/purified_spiritwood_planks")).addModel();
        pressurePlateBlock(ModBlocks.PURIFIED_SPIRITWOOD_PRESSURE_PLATE.get(), model("purified_spiritwood_pressure_plate"), model("purified_spiritwood_pressure_plate_down"));
        // slabBlock takes the bottom, top and double-slab models; the full planks model serves as
        // the double slab.
        slabBlock(ModBlocks.PURIFIED_SPIRITWOOD_SLAB.get(), model("purified_spiritwood_slab"), model("purified_spiritwood_slab_top"), model("purified_spiritwood_planks"));
        // Stairs go through legacyStairs, which works out rotations and model choice per state.
        legacyStairs(ModBlocks.PURIFIED_SPIRITWOOD_STAIRS.get(), "purified_spiritwood");
        trapdoorBlock(ModBlocks.PURIFIED_SPIRITWOOD_TRAPDOOR.get(), model("purified_spiritwood_trapdoor_bottom"), model("purified_spiritwood_trapdoor_top"), model("purified_spiritwood_trapdoor_open"), false);
        // Standing torch: LIT picks between spirit_torch and spirit_torch_off.
        getVariantBuilder(ModBlocks.SPIRIT_TORCH.get()).partialState().with(BlockStateProperties.LIT, true).modelForState().modelFile(new ModelFile.UncheckedModelFile("mortal_expansion:block/spirit_torch")).addModel();
        getVariantBuilder(ModBlocks.SPIRIT_TORCH.get()).partialState().with(BlockStateProperties.LIT, false).modelForState().modelFile(new ModelFile.UncheckedModelFile("mortal_expansion:block/spirit_torch_off")).addModel();
        // EAST is y 0 here, and SOUTH, WEST and NORTH follow clockwise at 90, 180 and 270. This is
        // a different starting point from the furnaces, where NORTH is 0. The LIT pair only swaps
        // the model.
        getVariantBuilder(ModBlocks.SPIRIT_WALL_TORCH.get()).partialState().with(BlockStateProperties.HORIZONTAL_FACING, Direction.EAST).with(BlockStateProperties.LIT, true).modelForState().modelFile(new ModelFile.UncheckedModelFile("mortal_expansion:block/spirit_wall_torch")).rotationY(0).addModel();
        getVariantBuilder(ModBlocks.SPIRIT_WALL_TORCH.get()).partialState().with(BlockStateProperties.HORIZONTAL_FACING, Direction.EAST).with(BlockStateProperties.LIT, false).modelForState().modelFile(new ModelFile.UncheckedModelFile("mortal_expansion:block/spirit_wall_torch_off")).rotationY(0).addModel();
        getVariantBuilder(ModBlocks.SPIRIT_WALL_TORCH.get()).partialState().with(BlockStateProperties.HORIZONTAL_FACING, Direction.SOUTH).with(BlockStateProperties.LIT, true).modelForState().modelFile(new ModelFile.UncheckedModelFile("mortal_expansion:block/spirit_wall_torch")).rotationY(90).addModel();
        getVariantBuilder(ModBlocks.SPIRIT_WALL_TORCH.get()).partialState().with(BlockStateProperties.HORIZONTAL_FACING, Direction.SOUTH).with(BlockStateProperties.LIT, false).modelForState().modelFile(new ModelFile.UncheckedModelFile("mortal_expansion:block/spirit_wall_torch_off")).rotationY(90).addModel();
        getVariantBuilder(ModBlocks.SPIRIT_WALL_TORCH.get()).partialState().with(BlockStateProperties.HORIZONTAL_FACING, Direction.WEST).with(BlockStateProperties.LIT, true).modelForState().modelFile(new ModelFile.UncheckedModelFile("mortal_expansion:block/spirit_wall_torch")).rotationY(180).addModel();
        getVariantBuilder(ModBlocks.SPIRIT_WALL_TORCH.get()).partialState().with(BlockStateProperties.HORIZONTAL_FACING, Direction.WEST).with(BlockStateProperties.LIT, false).modelForState().modelFile(new ModelFile.UncheckedModelFile("mortal_expansion:block/spirit_wall_torch_off")).rotationY(180).addModel();
        getVariantBuilder(ModBlocks.SPIRIT_WALL_TORCH.get()).partialState().with(BlockStateProperties.HORIZONTAL_FACING, Direction.NORTH).with(BlockStateProperties.LIT, true).modelForState().modelFile(new ModelFile.UncheckedModelFile("mortal_expansion:block/spirit_wall_torch")).rotationY(270).addModel();
        getVariantBuilder(ModBlocks.SPIRIT_WALL_TORCH.get()).partialState().with(BlockStateProperties.HORIZONTAL_FACING, Direction.NORTH).with(BlockStateProperties.LIT, false).modelForState().modelFile(new ModelFile.UncheckedModelFile("mortal_expansion:block/spirit_wall_torch_off")).rotationY(270).addModel();
        getVariantBuilder(ModBlocks.SPIRITWELL.get()).partialState().modelForState().modelFile(new ModelFile.UncheckedModelFile("mortal_expansion:block/spiritwell")).addModel();
        buttonBlock(ModBlocks.SPIRITWOOD_BUTTON.get(), model("spiritwood_button"), model("spiritwood_button_pressed"));
        doorBlock(ModBlocks.SPIRITWOOD_DOOR.get(), model("spiritwood_door_bottom_left"), model("spiritwood_door_bottom_left_open"), model("spiritwood_door_bottom_right"), model("spiritwood_door_bottom_right_open"), model("spiritwood_door_top_left"), model("spiritwood_door_top_left_open"), model("spiritwood_door_top_right"), model("spiritwood_door_top_right_open"));
        getMultipartBuilder(ModBlocks.SPIRITWOOD_FENCE.get()).part().modelFile(new ModelFile.UncheckedModelFile("mortal_expansion:block/spiritwood_fence_post")).addModel().end();
        getMultipartBuilder(ModBlocks.SPIRITWOOD_FENCE.get()).part().modelFile(new ModelFile.UncheckedModelFile("mortal_expansion:block/spiritwood_fence_side")).uvLock(true).addModel().condition(BlockStateProperties.NORTH, true).end();
        getMultipartBuilder(ModBlocks.SPIRITWOOD_FENCE.get()).part().modelFile(new ModelFile.UncheckedModelFile("mortal_expansion:block/spiritwood_fence_side")).rotationY(90).uvLock(true).addModel().condition(BlockStateProperties.EAST, true).end();
        getMultipartBuilder(ModBlocks.SPIRITWOOD_FENCE.get()).part().modelFile(new ModelFile.UncheckedModelFile("mortal_expansion:block/spiritwood_fence_side")).rotationY(180).uvLock(true).addModel().condition(BlockStateProperties.SOUTH, true).end();
        getMultipartBuilder(ModBlocks.SPIRITWOOD_FENCE.get()).part().modelFile(new ModelFile.UncheckedModelFile("mortal_expansion:block/spiritwood_fence_side")).rotationY(270).uvLock(true).addModel().condition(BlockStateProperties.WEST, true).end();
        fenceGateBlock(ModBlocks.SPIRITWOOD_FENCE_GATE.get(), model("spiritwood_fence_gate"), model("spiritwood_fence_gate_open"), model("spiritwood_fence_gate_wall"), model("spiritwood_fence_gate_wall_open"));
        // Four leaf models with weight 1 each, so each placed leaf block takes one of the phases
        // with equal odds, 1 in 4.
        getVariantBuilder(ModBlocks.SPIRITWOOD_LEAVES.get()).partialState().modelForState().modelFile(new ModelFile.UncheckedModelFile("mortal_expansion:block/spiritwood_leaves_phase0")).weight(1).nextModel().modelFile(new ModelFile.UncheckedModelFile("mortal_expansion:block/spiritwood_leaves_phase1")).weight(1).nextModel().modelFile(new ModelFile.UncheckedModelFile("mortal_expansion:block/spiritwood_leaves_phase2")).weight(1).nextModel().modelFile(new ModelFile.UncheckedModelFile("mortal_expansion:block/spiritwood_leaves_phase3")).weight(1).addModel();
        // Same axis rotations as the purified log.
        getVariantBuilder(ModBlocks.SPIRITWOOD_LOG.get()).partialState().with(BlockStateProperties.AXIS, Direction.Axis.X).modelForState().modelFile(new ModelFile.UncheckedModelFile("mortal_expansion:block/spiritwood_log")).rotationX(90).rotationY(90).addModel();
        getVariantBuilder(ModBlocks.SPIRITWOOD_LOG.get()).partialState().with(BlockStateProperties.AXIS, Direction.Axis.Y).modelForState().modelFile(new ModelFile.UncheckedModelFile("mortal_expansion:block/spiritwood_log")).addModel();
        getVariantBuilder(ModBlocks.SPIRITWOOD_LOG.get()).partialState().with(BlockStateProperties.AXIS, Direction.Axis.Z).modelForState().modelFile(new ModelFile.UncheckedModelFile("mortal_expansion:block/spiritwood_log")).rotationX(90).addModel();
        getVariantBuilder(ModBlocks.SPIRITWOOD_PLANKS.get()).partialState().modelForState().modelFile(new ModelFile.UncheckedModelFile("mortal_expansion:block/spiritwood_planks")).addModel();
        pressurePlateBlock(ModBlocks.SPIRITWOOD_PRESSURE_PLATE.get(), model("spiritwood_pressure_plate"), model("spiritwood_pressure_plate_down"));
        // The sapling uses its cross model in every state.
        getVariantBuilder(ModBlocks.SPIRITWOOD_SAPLING.get()).partialState().modelForState().modelFile(new ModelFile.UncheckedModelFile("mortal_expansion:block/spiritwood_sapling")).addModel();
        slabBlock(ModBlocks.SPIRITWOOD_SLAB.get(), model("spiritwood_slab"), model("spiritwood_slab_top"), model("spiritwood_planks"));
        legacyStairs(ModBlocks.SPIRITWOOD_STAIRS.get(), "spiritwood");
        trapdoorBlock(ModBlocks.SPIRITWOOD_TRAPDOOR.get(), model("spiritwood_trapdoor_bottom"), model("spiritwood_trapdoor_top"), model("spiritwood_trapdoor_open"), false);
        // Stone fence multipart: the same always-on post and four rotated side parts as the wooden
        // fences.
        getMultipartBuilder(ModBlocks.STONE_FENCE.get()).part().modelFile(new ModelFile.UncheckedModelFile("mortal_expansion:block/stone_fence_post")).addModel().end();
        getMultipartBuilder(ModBlocks.STONE_FENCE.get()).part().modelFile(new ModelFile.UncheckedModelFile("mortal_expansion:block/stone_fence_side")).uvLock(true).addModel().condition(BlockStateProperties.NORTH, true).end();
        getMultipartBuilder(ModBlocks.STONE_FENCE.get()).part().modelFile(new ModelFile.UncheckedModelFile("mortal_expansion:block/stone_fence_side")).rotationY(90).uvLock(true).addModel().condition(BlockStateProperties.EAST, true).end();
        getMultipartBuilder(ModBlocks.STONE_FENCE.get()).part().modelFile(new ModelFile.UncheckedModelFile("mortal_expansion:block/stone_fence_side")).rotationY(180).uvLock(true).addModel().condition(BlockStateProperties.SOUTH, true).end();
        getMultipartBuilder(ModBlocks.STONE_FENCE.get()).part().modelFile(new ModelFile.UncheckedModelFile("mortal_expansion:block/stone_fence_side")).rotationY(270).uvLock(true).addModel().condition(BlockStateProperties.WEST, true).end();
    }

    /**
     * Fetches block/<name> in this mod as an existing model. getExistingFile asserts that the
     * model exists, which passes for models registered earlier in this run through getBuilder and
     * otherwise stops data generation.
     */
    private ModelFile model(String name) {
        return models().getExistingFile(modLoc("block/" + name));
    }

    /**
     * Writes a variant for every stairs state except WATERLOGGED. That property is left out of the
     * keys, so waterlogged and dry stairs share one model. The model is chosen by shape, flipped
     * with x 180 on the top half, and turned by a Y angle derived from facing and corner
     * handedness.
     */
    private void legacyStairs(StairBlock block, String wood) {
        // forAllStatesExcept takes the properties to ignore, so every remaining combination of
        // facing, half and shape gets its own variant.
        getVariantBuilder(block).forAllStatesExcept(state -> {
            var shape = state.getValue(BlockStateProperties.STAIRS_SHAPE);
            var half = state.getValue(BlockStateProperties.HALF);
            // The Y angle starts from the direction clockwise of the facing: EAST → SOUTH → 0,
            // SOUTH → WEST → 90, WEST → NORTH → 180, NORTH → EAST → 270. East-facing straight
            // stairs therefore keep the model unturned.
            var yRot = (int) state.getValue(BlockStateProperties.HORIZONTAL_FACING).getClockWise().toYRot();
            // On the top half, right-handed corners add a quarter turn. On the bottom half,
            // left-handed corners take one away (adding 270). For example, a top NORTH with
            // INNER_RIGHT gives 270 + 90 = 360.
            if (half == Half.TOP && (shape == StairsShape.INNER_RIGHT || shape == StairsShape.OUTER_RIGHT)) yRot += 90;
            if (half == Half.BOTTOM && (shape == StairsShape.INNER_LEFT || shape == StairsShape.OUTER_LEFT)) yRot += 270;
            // Wraps sums past 360. Example for the bottom half: SOUTH facing with OUTER_LEFT gives
            // 90 + 270 = 360, which becomes 0.
            yRot %= 360;
            // The switch covers all five StairsShape values. Left and right corners share one
            // model and differ only by the extra quarter turn above.
            var suffix = switch (shape) {
                case STRAIGHT -> "";
                case INNER_LEFT, INNER_RIGHT -> "_inner";
                case OUTER_LEFT, OUTER_RIGHT -> "_outer";
            };
            // uvLock is off only when the model is neither turned nor flipped, that is, bottom
            // half with yRot 0, as for east-facing straight stairs or south-facing left corners.
            // Every other state locks UVs so the texture stays aligned with the world.
            return ConfiguredModel.builder()
                    .modelFile(model(wood + "_stairs" + suffix))
                    .rotationX(half == Half.TOP ? 180 : 0)
                    .rotationY(yRot)
                    .uvLock(yRot != 0 || half == Half.TOP)
                    .build();
        }, BlockStateProperties.WATERLOGGED);
    }
}
