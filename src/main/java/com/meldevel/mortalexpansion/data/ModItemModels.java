/*
 * Builds the mod's item model JSON during data generation by filling builders that NeoForge's
 * ItemModelProvider writes out under the mortal_expansion namespace. registerModels is the single
 * entry point. It sets up block-backed and flat textured models item by item, then calls emfModels
 * to produce one EMF Reader model per level, from zero to EmfScale.BULBS lit bulbs, chained
 * through item-property overrides. getBuilder hands back the same builder whenever a name is
 * requested again, so a later call replaces the parent and textures set by an earlier one. The
 * temporary-texture loop and the closing mineralArmorModels call both rely on this to override
 * models built above them, so their position at the end matters.
 */
package com.meldevel.mortalexpansion.data;

import com.meldevel.mortalexpansion.haunt.EmfScale;
import com.meldevel.mortalexpansion.registry.ModFluids;

import net.minecraft.data.PackOutput;
import net.minecraft.data.models.ItemModelGenerators;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.neoforged.neoforge.client.model.generators.ItemModelBuilder;
import net.neoforged.neoforge.client.model.generators.ItemModelProvider;
import net.neoforged.neoforge.client.model.generators.ModelFile.UncheckedModelFile;
import net.neoforged.neoforge.client.model.generators.loaders.DynamicFluidContainerModelBuilder;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

/**
 * Each getBuilder call names one model under models/item, and the provider serialises every
 * builder after registerModels has filled them.
 */
public final class ModItemModels extends ItemModelProvider {

    public ModItemModels(PackOutput output, ExistingFileHelper helper) {
        // This namespace is what modLoc prefixes and where output is written, so it has to match
        // the mortal_expansion: prefix hardcoded in the string ids below.
        super(output, "mortal_expansion", helper);
    }
    /**
     * Generates the EMF Reader item model overrides for each discrete level.
     * Level 0: no override — base model falls through.
     * Levels 1–6: predicate override fires when mortal_expansion:emf_level reaches N.
     */
    private void emfModels() {
        // Holds the lit colour for each bulb index, lowest first. It has six entries, so a lit
        // bulb at index six or above would run past the end if EmfScale.BULBS were larger than
        // six. The emf_reader base below uses emf_reader_0 as its parent, so with no matching
        // override the item shows every bulb gray.
        String[] bulbColors = {
            "lime_concrete", "yellow_concrete", "yellow_concrete",
            "orange_concrete", "red_concrete", "purple_concrete"
        };

        // ── Parent item ───────────────────────────────────────────────────
        ItemModelBuilder base = getBuilder("emf_reader")
            .parent(new UncheckedModelFile(
                ResourceLocation.fromNamespaceAndPath("mortal_expansion", "item/emf_reader_0")));

        // Runs BULBS + 1 times, with n as the number of lit bulbs. Each pass writes emf_reader_n,
        // and passes from n = 1 upward also append an override to the shared base builder.
        for (int n = 0; n <= EmfScale.BULBS; n++) {

            // ── Level model ───────────────────────────────────────────
            ItemModelBuilder m = getBuilder("emf_reader_" + n)
                .parent(new UncheckedModelFile("minecraft:block/block"))
                .texture("particle", "minecraft:block/iron_block")
                .texture("case",  "minecraft:block/iron_block")
                .texture("panel", "minecraft:block/black_concrete");

            // ── Display transforms ────────────────────────────────────
            for (ItemDisplayContext ctx : new ItemDisplayContext[]{
                    ItemDisplayContext.FIRST_PERSON_RIGHT_HAND,
                    ItemDisplayContext.FIRST_PERSON_LEFT_HAND}) {
                // Only the two first-person hands get an explicit transform, shrinking the model
                // to 0.8; every other display context keeps what minecraft:block/block defines.
                m.transforms().transform(ctx)
                    .rotation(0, 0, 0)
                    .translation(0, 0, 0)
                    .scale(0.8f)
                    .end();
            }

            // ── Body ──────────────────────────────────────────────────
            // Main case
            m.element().from(3, 4, 6).to(13, 14, 9)
                .allFaces((dir, f) -> f.texture("#case"))
                .end();
            // Bottom foot
            m.element().from(6f, 0f, 6.5f).to(10f, 5f, 8.5f)
                .allFaces((dir, f) -> f.texture("#panel"))
                .end();
            // Face plate that carries the bulbs
            m.element().from(3.5f, 8f, 9f).to(12.5f, 13.5f, 9.2f)
                .allFaces((dir, f) -> f.texture("#panel"))
                .end();

            // ── Bulbs — each bulb has its own color texture variable ─────
            // Bulbs below the current level are lit in their colour and glow;
            // the rest are gray and unlit.
            for (int i = 0; i < EmfScale.BULBS; i++) {
                // A bulb is lit when its index is below the level. With n = 3, bulbs 0, 1 and 2
                // show lime, yellow and yellow, and every later bulb is gray.
                boolean lit = i < n;
                // Each bulb gets its own texture variable (bulb0, bulb1 and so on) because an
                // element points at one variable, and lit and unlit bulbs in the same model need
                // different textures.
                String texKey = "bulb" + i;
                m.texture(texKey, "minecraft:block/" + (lit ? bulbColors[i] : "gray_concrete"));
                String texRef = "#" + texKey;
                // Bulbs are 1.05 wide on a 1.35 pitch starting at x = 4, which leaves a 0.3 gap
                // between them. For i = 5, bx = 4 + 6.75 = 10.75 and the bulb ends at 11.8, still
                // inside the face plate's 3.5 to 12.5 span.
                float bx = 4f + i * 1.35f;
                // z 9.2 to 9.4 places each bulb directly on the front of the face plate, which
                // ends at z 9.2. Emissivity 15 for both block and sky light renders lit bulbs at
                // full brightness whatever the surroundings, while unlit bulbs keep normal
                // lighting.
                m.element().from(bx, 10f, 9.2f).to(bx + 1.05f, 12f, 9.4f)
                    .emissivity(lit ? 15 : 0, lit ? 15 : 0)
                    .allFaces((dir, f) -> f.texture(texRef))
                    .end();
            }

            // ── Register predicate override (levels 1–6 only) ─────────
            if (n > 0) {
                // The override matches when the emf_level item property is at least n. The game
                // uses the last matching override in the list, and levels are appended in rising
                // order, so the highest level reached wins. For example, a value of 4 matches
                // levels 1 to 4 and shows emf_reader_4.
                base.override()
                    .predicate(ResourceLocation.fromNamespaceAndPath(
                        "mortal_expansion", "emf_level"), n)
                    .model(new UncheckedModelFile(
                        "mortal_expansion:item/emf_reader_" + n))
                    .end();
            }
        }
    }

    /**
     * Generates trim-aware item models for every mineral armor piece.
     *
     * For each armor item this produces:
     *   • A base model that references {@code item/{name}_armor} — shown when no trim is applied.
     *   • One child model per vanilla trim pattern, referencing the combined trim texture.
     *   • One entry per trim pattern in the base model's "overrides" list, each gated on a
     *     predicate that checks the specific {@code trim_type} value.
     *
     * <p>Spectralite Haint uses {@code _woven} texture suffixes; all others use {@code _armor}.
     */
    private void mineralArmorModels() {
        String[] materials = {"bloodstone", "spectralite", "spectralite_haint"};
        // These piece names also form the vanilla trim overlay path below, so they must stay
        // helmet, chestplate, leggings and boots.
        String[] pieces    = {"helmet", "chestplate", "leggings", "boots"};

        // Vanilla's list of trim material entries. Each one supplies a name used in the model and
        // texture paths, and an itemModelIndex that the trim_type property reports for that
        // material.
        var trims = ItemModelGenerators.GENERATED_TRIM_MODELS;

        for (String mat : materials) {
            for (String piece : pieces) {
                // These names match item ids registerModels has already built, so getBuilder
                // returns those builders and this loop replaces their parent and layer0. For
                // example, bloodstone_helmet loses its diamond helmet texture in favour of
                // item/bloodstone_helmet_armor.
                String itemName = mat + "_" + piece;
                // spectralite_haint items use the _woven suffix on their textures
                String texStem = mat.equals("spectralite_haint")
                    ? mat + "_" + piece + "_woven"
                    : mat + "_" + piece + "_armor";

                // ── Base model (no trim) ──────────────────────────────────────────
                ItemModelBuilder base = getBuilder(itemName)
                    .parent(new UncheckedModelFile("minecraft:item/generated"))
                    .texture("layer0", modLoc("item/" + texStem));

                // ── One model per trim pattern, plus an override entry ────────────
                for (var trim : trims) {
                    // Each trim model stacks the vanilla trim overlay as layer1 over the armor
                    // texture. For an entry named quartz on bloodstone_helmet, this writes
                    // bloodstone_helmet_quartz_trim with layer1
                    // minecraft:trims/items/helmet_trim_quartz.
                    ItemModelBuilder trimModel = getBuilder(itemName + "_" + trim.name() + "_trim")
                        .parent(new UncheckedModelFile("minecraft:item/generated"))
                        .texture("layer0", modLoc("item/" + texStem))
                        .texture("layer1", "minecraft:trims/items/" + piece + "_trim_" + trim.name());

                    // Each override matches trim_type at or above its entry's index, and entries
                    // are appended in the vanilla list's order. Because the last match wins, that
                    // order decides which trim model shows for a given material.
                    base.override()
                        .predicate(ItemModelGenerators.TRIM_TYPE_PREDICATE_ID, trim.itemModelIndex())
                        .model(trimModel)
                        .end();
                }
            }
        }
    }

    /**
     * When a name is requested twice in this method, whichever call comes later decides that
     * model's parent and texture values.
     */
    @Override
    protected void registerModels() {
        // withExistingParent asks the ExistingFileHelper to confirm the parent model exists and
        // fails generation if it does not, unlike the UncheckedModelFile parents used further
        // down.
        withExistingParent("ectank", modLoc("block/ectank"));
        withExistingParent("purified_ectank", modLoc("block/purified_ectank"));
        withExistingParent("ecto_pipe", modLoc("block/ecto_pipe_inventory"));
        withExistingParent("purified_ecto_pipe", modLoc("block/purified_ecto_pipe_inventory"));
        // Borrows the vanilla enchanting table block model. The temporary loop near the end
        // replaces this parent, and the two altar parents below, because it reuses the same item
        // names.
        withExistingParent("mortality_research_station", ResourceLocation.withDefaultNamespace("block/enchanting_table"));
        withExistingParent("altar_of_impurity", ResourceLocation.fromNamespaceAndPath("mortal_expansion", "block/altar_of_impurity"));
        withExistingParent("altar_of_purity", ResourceLocation.fromNamespaceAndPath("mortal_expansion", "block/altar_of_purity"));

        // EMF Reader — level models + predicate overrides on the base item.
        emfModels();

        // Precise EMF Reader — rendered through builtin/entity, with its own display transforms.
        ItemModelBuilder preciseEmf = getBuilder("precise_emf_reader")
            .parent(new UncheckedModelFile("minecraft:builtin/entity"))
            .texture("particle", "minecraft:block/iron_block");
        // builtin/entity hands drawing to the item's special renderer, so on-screen placement
        // comes from these transforms. The model is scaled to 0.65 in first person, 0.9 in the
        // GUI, 0.5 raised by 3 on the ground, and 0.55 raised by 1 in third person.
        for (ItemDisplayContext ctx : new ItemDisplayContext[]{
                ItemDisplayContext.FIRST_PERSON_RIGHT_HAND,
                ItemDisplayContext.FIRST_PERSON_LEFT_HAND}) {
            preciseEmf.transforms().transform(ctx)
                .rotation(0, 0, 0).translation(0, 0, 0).scale(0.65f).end();
        }
        preciseEmf.transforms().transform(ItemDisplayContext.GUI)
            .rotation(0, 0, 0).scale(0.9f).end();
        preciseEmf.transforms().transform(ItemDisplayContext.GROUND)
            .translation(0, 3, 0).scale(0.5f).end();
        for (ItemDisplayContext ctx : new ItemDisplayContext[]{
                ItemDisplayContext.THIRD_PERSON_RIGHT_HAND,
                ItemDisplayContext.THIRD_PERSON_LEFT_HAND}) {
            preciseEmf.transforms().transform(ctx)
                .rotation(0, 0, 0).translation(0, 1, 0).scale(0.55f).end();
        }
        // Per-level models (0–6) that reuse the matching EMF Reader level model.
        for (int n = 0; n <= EmfScale.BULBS; n++) {
            // Each precise_emf_reader_n inherits emf_reader_n, so it shows that level's bulb
            // layout. No override in this class selects these models.
            getBuilder("precise_emf_reader_" + n)
                .parent(new UncheckedModelFile("mortal_expansion:item/emf_reader_" + n));
        }

        // Ectothread items use the wool block models.
        getBuilder("ectothread")                  .parent(new UncheckedModelFile("minecraft:block/lime_wool"));
        // Both wool parents are replaced by the temporary loop below, which requests these same
        // item names again.
        getBuilder("purified_ectothread")         .parent(new UncheckedModelFile("minecraft:block/light_blue_wool"));

        // Ghost Garb & Haint Garb — custom layer-0.
        for (String garb : new String[]{"ghost_garb", "haint_garb"}) {
            for (String piece : new String[]{"helmet", "chestplate", "leggings", "boots"}) {
                // Texture ids follow the form item/<garb>_<piece>_woven, for example
                // item/ghost_garb_helmet_woven.
                getBuilder(garb + "_" + piece)
                    .parent(new UncheckedModelFile("minecraft:item/generated"))
                    .texture("layer0", modLoc("item/" + garb + "_" + piece + "_woven"));
            }
        }
        // Spectralite Haint — reuses the Spectralite armor item model.
        for (String piece : new String[]{"helmet", "chestplate", "leggings", "boots"}) {
            // This parent lasts only until mineralArmorModels runs at the end. That call gives
            // these items a generated parent, their own _woven texture and trim overrides.
            getBuilder("spectralite_haint_" + piece)
                .parent(new UncheckedModelFile("mortal_expansion:item/spectralite_" + piece));
        }

        // A flat two-layer model in which layer1 draws the shimmer texture over the base. The
        // tools and swords below repeat this pattern with the handheld parent so they are held the
        // way vanilla tools are.
        ItemModelBuilder bloodstone = getBuilder("bloodstone")
            .parent(new UncheckedModelFile("minecraft:item/generated"));
        bloodstone.texture("layer0", "mortal_expansion:item/bloodstone");
        bloodstone.texture("layer1", "mortal_expansion:item/bloodstone_shimmer");

        ItemModelBuilder bloodstoneAxe = getBuilder("bloodstone_axe")
            .parent(new UncheckedModelFile("minecraft:item/handheld"));
        bloodstoneAxe.texture("layer0", "mortal_expansion:item/bloodstone_axe");
        bloodstoneAxe.texture("layer1", "mortal_expansion:item/bloodstone_axe_shimmer");

        // The diamond layer0 on the four bloodstone armor items is overwritten by
        // mineralArmorModels at the end, and the same happens to the netherite textures on the
        // spectralite armor further down.
        ItemModelBuilder bloodstoneBoots = getBuilder("bloodstone_boots")
            .parent(new UncheckedModelFile("minecraft:item/generated"));
        bloodstoneBoots.texture("layer0", "minecraft:item/diamond_boots");

        ItemModelBuilder bloodstoneChestplate = getBuilder("bloodstone_chestplate")
            .parent(new UncheckedModelFile("minecraft:item/generated"));
        bloodstoneChestplate.texture("layer0", "minecraft:item/diamond_chestplate");

        ItemModelBuilder bloodstoneHelmet = getBuilder("bloodstone_helmet")
            .parent(new UncheckedModelFile("minecraft:item/generated"));
        bloodstoneHelmet.texture("layer0", "minecraft:item/diamond_helmet");

        ItemModelBuilder bloodstoneHoe = getBuilder("bloodstone_hoe")
            .parent(new UncheckedModelFile("minecraft:item/handheld"));
        bloodstoneHoe.texture("layer0", "mortal_expansion:item/bloodstone_hoe");
        bloodstoneHoe.texture("layer1", "mortal_expansion:item/bloodstone_hoe_shimmer");

        ItemModelBuilder bloodstoneLeggings = getBuilder("bloodstone_leggings")
            .parent(new UncheckedModelFile("minecraft:item/generated"));
        bloodstoneLeggings.texture("layer0", "minecraft:item/diamond_leggings");

        // Block items that reuse their own block model as parent.
        getBuilder("bloodstone_ore").parent(new UncheckedModelFile("mortal_expansion:block/bloodstone_ore"));
        getBuilder("bloodstone_ore_stone").parent(new UncheckedModelFile("mortal_expansion:block/bloodstone_ore_stone"));

        ItemModelBuilder bloodstonePickaxe = getBuilder("bloodstone_pickaxe")
            .parent(new UncheckedModelFile("minecraft:item/handheld"));
        bloodstonePickaxe.texture("layer0", "mortal_expansion:item/bloodstone_pickaxe");
        bloodstonePickaxe.texture("layer1", "mortal_expansion:item/bloodstone_pickaxe_shimmer");

        ItemModelBuilder bloodstoneShovel = getBuilder("bloodstone_shovel")
            .parent(new UncheckedModelFile("minecraft:item/handheld"));
        bloodstoneShovel.texture("layer0", "mortal_expansion:item/bloodstone_shovel");
        bloodstoneShovel.texture("layer1", "mortal_expansion:item/bloodstone_shovel_shimmer");

        ItemModelBuilder bloodstoneSword = getBuilder("bloodstone_sword")
            .parent(new UncheckedModelFile("minecraft:item/handheld"));
        bloodstoneSword.texture("layer0", "mortal_expansion:item/bloodstone_sword");
        bloodstoneSword.texture("layer1", "mortal_expansion:item/bloodstone_sword_shimmer");

        ItemModelBuilder bookOfEctcetera = getBuilder("book_of_ectcetera")
            .parent(new UncheckedModelFile("minecraft:item/generated"));
        bookOfEctcetera.texture("layer0", "minecraft:item/book");

        getBuilder("ectchantment_machine").parent(new UncheckedModelFile("mortal_expansion:block/ectchantment_machine"));
        getBuilder("ectoplasmic_generator").parent(new UncheckedModelFile("mortal_expansion:block/ectoplasmic_generator"));
        getBuilder("enchantment_generator").parent(new UncheckedModelFile("mortal_expansion:block/enchantment_generator"));
        getBuilder("grave").parent(new UncheckedModelFile("mortal_expansion:block/grave"));

        ItemModelBuilder graveMoss = getBuilder("grave_moss")
            .parent(new UncheckedModelFile("minecraft:item/generated"));
        graveMoss.texture("layer0", "minecraft:block/glow_lichen");

        getBuilder("gravestone").parent(new UncheckedModelFile("mortal_expansion:block/gravestone"));

        ItemModelBuilder gravestoneSword = getBuilder("gravestone_sword")
            .parent(new UncheckedModelFile("minecraft:item/handheld"));
        gravestoneSword.texture("layer0", "mortal_expansion:item/gravestone_sword");
        gravestoneSword.texture("layer1", "mortal_expansion:item/gravestone_sword_shimmer");

        getBuilder("haint_furnace").parent(new UncheckedModelFile("mortal_expansion:block/haint_furnace"));
        getBuilder("haunt_furnace").parent(new UncheckedModelFile("mortal_expansion:block/haunt_furnace"));

        ItemModelBuilder holySalt = getBuilder("holy_salt")
            .parent(new UncheckedModelFile("minecraft:item/generated"));
        holySalt.texture("layer0", "minecraft:item/sugar");

        // The NeoForge bucket parent combined with the dynamic fluid container loader draws the
        // given fluid inside a bucket rather than using a fixed texture. The fluid holders are
        // resolved with get(), so those fluids must already be registered when generation reaches
        // this line.
        getBuilder("holy_water_bucket").parent(new UncheckedModelFile("neoforge:item/bucket"))
            .customLoader(DynamicFluidContainerModelBuilder::begin).fluid(ModFluids.HOLY_WATER.get());
        getBuilder("liquid_ectoplasm_bucket").parent(new UncheckedModelFile("neoforge:item/bucket"))
            .customLoader(DynamicFluidContainerModelBuilder::begin).fluid(ModFluids.LIQUID_ECTOPLASM.get());

        ItemModelBuilder pharaohlScepter = getBuilder("pharaohl_scepter")
            .parent(new UncheckedModelFile("minecraft:item/handheld"));
        pharaohlScepter.texture("layer0", "mortal_expansion:item/pharaohls_scepter");

        ItemModelBuilder pureEctoplasm = getBuilder("pure_ectoplasm")
            .parent(new UncheckedModelFile("minecraft:item/generated"));
        pureEctoplasm.texture("layer0", "mortal_expansion:item/pure_ectoplasm");

        getBuilder("purification_station").parent(new UncheckedModelFile("mortal_expansion:block/purification_station"));
        getBuilder("purification_ward").parent(new UncheckedModelFile("mortal_expansion:block/purification_ward"));

        getBuilder("purified_ectoplasm_bucket").parent(new UncheckedModelFile("neoforge:item/bucket"))
            .customLoader(DynamicFluidContainerModelBuilder::begin).fluid(ModFluids.PURIFIED_ECTOPLASM.get());

        getBuilder("purified_gravestone").parent(new UncheckedModelFile("mortal_expansion:block/purified_gravestone"));

        ItemModelBuilder purifiedGravestoneSword = getBuilder("purified_gravestone_sword")
            .parent(new UncheckedModelFile("minecraft:item/handheld"));
        purifiedGravestoneSword.texture("layer0", "mortal_expansion:item/purified_gravestone_sword");
        purifiedGravestoneSword.texture("layer1", "mortal_expansion:item/purified_gravestone_sword_shimmer");

        getBuilder("purified_spiritwood_button").parent(new UncheckedModelFile("mortal_expansion:block/purified_spiritwood_button"));

        ItemModelBuilder purifiedSpiritwoodDoor = getBuilder("purified_spiritwood_door")
            .parent(new UncheckedModelFile("minecraft:item/generated"));
        purifiedSpiritwoodDoor.texture("layer0", "mortal_expansion:item/purified_spiritwood_door");

        getBuilder("purified_spiritwood_fence").parent(new UncheckedModelFile("mortal_expansion:block/purified_spiritwood_fence_inventory"));
        getBuilder("purified_spiritwood_fence_gate").parent(new UncheckedModelFile("mortal_expansion:block/purified_spiritwood_fence_gate"));
        getBuilder("purified_spiritwood_log").parent(new UncheckedModelFile("mortal_expansion:block/purified_spiritwood_log"));
        getBuilder("purified_spiritwood_planks").parent(new UncheckedModelFile("mortal_expansion:block/purified_spiritwood_planks"));
        getBuilder("purified_spiritwood_pressure_plate").parent(new UncheckedModelFile("mortal_expansion:block/purified_spiritwood_pressure_plate"));
        getBuilder("purified_spiritwood_slab").parent(new UncheckedModelFile("mortal_expansion:block/purified_spiritwood_slab"));
        getBuilder("purified_spiritwood_stairs").parent(new UncheckedModelFile("mortal_expansion:block/purified_spiritwood_stairs"));
        // Trapdoor items use the bottom-variant block model rather than a flat texture.
        getBuilder("purified_spiritwood_trapdoor").parent(new UncheckedModelFile("mortal_expansion:block/purified_spiritwood_trapdoor_bottom"));

        ItemModelBuilder rawEctoplasm = getBuilder("raw_ectoplasm")
            .parent(new UncheckedModelFile("minecraft:item/generated"));
        rawEctoplasm.texture("layer0", "mortal_expansion:item/raw_ectoplasm");

        ItemModelBuilder spectraliteAxe = getBuilder("spectralite_axe")
            .parent(new UncheckedModelFile("minecraft:item/handheld"));
        spectraliteAxe.texture("layer0", "mortal_expansion:item/spectralite_axe");
        spectraliteAxe.texture("layer1", "mortal_expansion:item/spectralite_axe_shimmer");

        ItemModelBuilder spectraliteBoots = getBuilder("spectralite_boots")
            .parent(new UncheckedModelFile("minecraft:item/generated"));
        spectraliteBoots.texture("layer0", "minecraft:item/netherite_boots");

        ItemModelBuilder spectraliteChestplate = getBuilder("spectralite_chestplate")
            .parent(new UncheckedModelFile("minecraft:item/generated"));
        spectraliteChestplate.texture("layer0", "minecraft:item/netherite_chestplate");

        ItemModelBuilder spectraliteHelmet = getBuilder("spectralite_helmet")
            .parent(new UncheckedModelFile("minecraft:item/generated"));
        spectraliteHelmet.texture("layer0", "minecraft:item/netherite_helmet");

        ItemModelBuilder spectraliteHoe = getBuilder("spectralite_hoe")
            .parent(new UncheckedModelFile("minecraft:item/handheld"));
        spectraliteHoe.texture("layer0", "mortal_expansion:item/spectralite_hoe");
        spectraliteHoe.texture("layer1", "mortal_expansion:item/spectralite_hoe_shimmer");

        ItemModelBuilder spectraliteLeggings = getBuilder("spectralite_leggings")
            .parent(new UncheckedModelFile("minecraft:item/generated"));
        spectraliteLeggings.texture("layer0", "minecraft:item/netherite_leggings");

        ItemModelBuilder spectralitePickaxe = getBuilder("spectralite_pickaxe")
            .parent(new UncheckedModelFile("minecraft:item/handheld"));
        spectralitePickaxe.texture("layer0", "mortal_expansion:item/spectralite_pickaxe");
        spectralitePickaxe.texture("layer1", "mortal_expansion:item/spectralite_pickaxe_shimmer");

        ItemModelBuilder spectraliteShovel = getBuilder("spectralite_shovel")
            .parent(new UncheckedModelFile("minecraft:item/handheld"));
        spectraliteShovel.texture("layer0", "mortal_expansion:item/spectralite_shovel");
        spectraliteShovel.texture("layer1", "mortal_expansion:item/spectralite_shovel_shimmer");

        ItemModelBuilder spectraliteSword = getBuilder("spectralite_sword")
            .parent(new UncheckedModelFile("minecraft:item/handheld"));
        spectraliteSword.texture("layer0", "mortal_expansion:item/spectralite_sword");
        spectraliteSword.texture("layer1", "mortal_expansion:item/spectralite_sword_shimmer");

        ItemModelBuilder spiritTorch = getBuilder("spirit_torch")
            .parent(new UncheckedModelFile("minecraft:item/generated"));
        spiritTorch.texture("layer0", "mortal_expansion:block/spirit_torch");

        // The button and fence items point at dedicated _inventory block models instead of the
        // placed-state block models.
        getBuilder("spiritwood_button").parent(new UncheckedModelFile("mortal_expansion:block/spiritwood_button_inventory"));

        ItemModelBuilder spiritwoodDoor = getBuilder("spiritwood_door")
            .parent(new UncheckedModelFile("minecraft:item/generated"));
        spiritwoodDoor.texture("layer0", "mortal_expansion:item/spiritwood_door");

        getBuilder("spiritwood_fence").parent(new UncheckedModelFile("mortal_expansion:block/spiritwood_fence_inventory"));
        getBuilder("spiritwood_fence_gate").parent(new UncheckedModelFile("mortal_expansion:block/spiritwood_fence_gate"));
        getBuilder("spiritwood_leaves").parent(new UncheckedModelFile("mortal_expansion:block/spiritwood_leaves"));
        getBuilder("spiritwood_log").parent(new UncheckedModelFile("mortal_expansion:block/spiritwood_log"));
        getBuilder("spiritwood_planks").parent(new UncheckedModelFile("mortal_expansion:block/spiritwood_planks"));
        getBuilder("spiritwood_pressure_plate").parent(new UncheckedModelFile("mortal_expansion:block/spiritwood_pressure_plate"));

        ItemModelBuilder spiritwoodSapling = getBuilder("spiritwood_sapling")
            .parent(new UncheckedModelFile("minecraft:item/generated"));
        spiritwoodSapling.texture("layer0", "minecraft:block/oak_sapling");

        getBuilder("spiritwood_slab").parent(new UncheckedModelFile("mortal_expansion:block/spiritwood_slab"));
        getBuilder("spiritwood_stairs").parent(new UncheckedModelFile("mortal_expansion:block/spiritwood_stairs"));
        getBuilder("spiritwood_trapdoor").parent(new UncheckedModelFile("mortal_expansion:block/spiritwood_trapdoor_bottom"));
        getBuilder("stone_fence").parent(new UncheckedModelFile("mortal_expansion:block/stone_fence_inventory"));
        getBuilder("wisp_o_lantern").parent(new UncheckedModelFile("mortal_expansion:block/wisp_o_lantern"));

        // ── Temporary items — custom layer0 textures ──────────────────────────
        // Blocks/items below need a colour replacement until their art is ready.
        // Pattern: generated/ parent + #layer0 pointing at a temporary texture.
        for (String tmp : new String[]{
                "ectothread",
                "purified_ectothread",
                "ectoplasmic_generator",
                "enchantment_generator",
                "ectchantment_machine",
                "mortality_research_station",
                "altar_of_purity",
                "altar_of_impurity",
                "grave_moss",
                "spiritwood_sapling",
                "purification_station",
                "purification_ward",
                "dreamcatcher",
                "purified_dreamcatcher",
        }) {
            // Runs after the entries above, so for names already built (ectothread, the altars,
            // the generators and the rest) getBuilder returns the existing builder. This loop then
            // switches its parent to item/generated and its layer0 to item/<name>_temporary.
            // dreamcatcher and purified_dreamcatcher are created here for the first time.
            getBuilder(tmp)
                .parent(new UncheckedModelFile("minecraft:item/generated"))
                .texture("layer0", "mortal_expansion:item/" + tmp + "_temporary");
        }

        // Called last so the armor models it builds replace the parents and textures set above. If
        // it ran earlier, the later lines would put back the diamond, netherite and spectralite
        // parents and layer0 values, while the trim overrides it added would remain.
        mineralArmorModels();
    }
}
