/*
 * Runs the data generators into a temporary folder and checks the output against the game the test
 * harness has already started. It first checks that a fixed list of files from many generators
 * exists. It then checks one recipe's exact JSON and two rotations in the stair blockstate.
 * Finally it walks every tag file under data and compares each one, with its '#' references
 * expanded, to the tag the running registries hold. The server is fetched before the data run so
 * those registries are bound from the game's start, not from the files just written.
 */
package com.meldevel.mortalexpansion.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meldevel.mortalexpansion.TestGame;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.core.HolderSet;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tags.TagKey;
import net.neoforged.fml.loading.Launcher;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DataGenerationTest {
    /**
     * Returns the ids of every entry the started game bound to this tag in this registry, as
     * "namespace:path" strings. An unbound tag yields an empty set, because getTag gives an empty
     * Optional. A holder without a registry key would throw from orElseThrow.
     */
    private static <T> Set<String> bound(Registry<T> registry, ResourceLocation tag) {
        return registry.getTag(TagKey.create(registry.key(), tag)).stream().flatMap(HolderSet::stream)
                .map(h -> h.unwrapKey().orElseThrow().location().toString()).collect(Collectors.toSet());
    }

    @Test
    void aDataRunWritesEveryProvidersFilesAndTheirTagsAreTheOnesBoundAtStart(@TempDir Path out) throws IOException {
        MinecraftServer server = TestGame.server();
        // Writes every generator's output under out, which JUnit deletes after the test.
        Launcher.runData(out);
        // One file per generator family (damage types, recipes, loot tables, tags, blockstates,
        // models, shaders, sounds), so a generator that writes nothing fails on its own file name.
        for (String file : List.of("data/mortal_expansion/damage_type/demi_tangible_player.json", "data/mortal_expansion/recipe/mortality_research_station.json",
                "data/mortal_expansion/recipe/haint_garb_helmet_smithing.json", "data/mortal_expansion/loot_table/blocks/wisp_o_lantern.json",
                "data/mortal_expansion/loot_table/entities/mortal_golem.json", "data/minecraft/tags/block/mineable/pickaxe.json",
                "assets/mortal_expansion/blockstates/gravestone.json", "assets/mortal_expansion/models/block/gravestone.json", "assets/mortal_expansion/models/item/bloodstone.json",
                "assets/mortal_expansion/shaders/post/spirit_journey.json", "assets/mortal_expansion/sounds.json"))
            assertTrue(Files.isRegularFile(out.resolve(file)), file);
        // Comparing parsed JSON trees makes key order and whitespace irrelevant; only the type and
        // from_tier 2 may appear in the upgrade_3 recipe.
        assertEquals(JsonParser.parseString("{\"type\":\"mortal_expansion:ectcetera_upgrade\",\"from_tier\":2}"),
                JsonParser.parseString(Files.readString(out.resolve("data/mortal_expansion/recipe/book_of_ectcetera_upgrade_3.json"))));
        // A bottom stair's left corners turn a further three quarters, its right corners not at all.
        JsonObject stairs = JsonParser.parseString(Files.readString(out.resolve("assets/mortal_expansion/blockstates/spiritwood_stairs.json")))
                .getAsJsonObject().getAsJsonObject("variants");
        // Checks the inner_left corner facing east on the bottom half, with a y rotation of 270.
        assertEquals(270, stairs.getAsJsonObject("facing=east,half=bottom,shape=inner_left").get("y").getAsInt());
        // An absent y key means no rotation, which is the "not at all" case for right corners.
        assertFalse(stairs.getAsJsonObject("facing=east,half=bottom,shape=outer_right").has("y"));

        // Each written tag file, its '#' references resolved through the bound tags, holds what the started game binds.
        List<Registry<?>> registries = server.registryAccess().registries().sorted(Comparator.comparing(r -> -r.key().location().getPath().length())).toList();
        List<Path> tagFiles;
        try (Stream<Path> files = Files.walk(out.resolve("data"))) {
            // Relative to data a tag file reads <namespace>/tags/..., so name index 1 being "tags"
            // keeps only tag files and skips recipes, loot tables and the rest.
            tagFiles = files.filter(p -> p.toString().endsWith(".json") && out.resolve("data").relativize(p).getName(1).toString().equals("tags")).toList();
        }
        // A minimum count keeps the loop from passing on an empty or nearly empty walk.
        assertTrue(tagFiles.size() > 40, tagFiles.toString());
        for (Path file : tagFiles) {
            Path rel = out.resolve("data").relativize(file);
            // Drops the namespace and "tags" and normalises Windows separators, e.g.
            // minecraft/tags/block/mineable/pickaxe.json becomes block/mineable/pickaxe.json.
            String inTags = rel.subpath(2, rel.getNameCount()).toString().replace('\\', '/');
            // The first registry whose path plus "/" starts the remainder owns the file; a
            // directory matching no registry fails the test with the file name.
            Registry<?> registry = registries.stream().filter(r -> inTags.startsWith(r.key().location().getPath() + "/")).findFirst().orElseThrow(() -> new AssertionError(file));
            // Strips the registry path, its slash and the 5 characters of ".json", e.g.
            // block/mineable/pickaxe.json under registry block gives mineable/pickaxe.
            String path = inTags.substring(registry.key().location().getPath().length() + 1, inTags.length() - 5);
            Set<String> declared = new HashSet<>();
            // Builds the expected set from the file's values array. A '#' entry is replaced by the
            // referenced tag's bound contents, which are already flattened, so one level of
            // expansion suffices.
            for (JsonElement value : JsonParser.parseString(Files.readString(file)).getAsJsonObject().getAsJsonArray("values")) {
                String v = value.getAsString();
                if (v.startsWith("#")) declared.addAll(bound(registry, ResourceLocation.parse(v.substring(1))));
                else declared.add(v);
            }
            // The tag id is the file's namespace plus the stripped path, and its bound contents
            // must equal the expanded file contents exactly.
            assertEquals(declared, bound(registry, ResourceLocation.fromNamespaceAndPath(rel.getName(0).toString(), path)), file.toString());
        }
    }
}
