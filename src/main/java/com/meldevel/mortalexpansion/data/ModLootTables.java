/*
 * Writes the mod's loot tables as JSON during data generation. run() waits for the registry lookup
 * and collects the block tables from ModBlockLoot, plus one empty entity table, into an
 * insertion-ordered map. It validates them all and fails the run on any problem. Only then does it
 * start one save per table, completing when every save has.
 */
package com.meldevel.mortalexpansion.data;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.ValidationContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;

public final class ModLootTables implements DataProvider {
    private final PackOutput.PathProvider paths;
    private final CompletableFuture<HolderLookup.Provider> lookup;

    public ModLootTables(PackOutput output, CompletableFuture<HolderLookup.Provider> lookup) {
        this.paths = output.createPathProvider(PackOutput.Target.DATA_PACK, "loot_table");
        this.lookup = lookup;
    }

    @Override
    public String getName() {
        return "Mortal Expansion block loot";
    }

    @Override
    public CompletableFuture<?> run(CachedOutput output) {
        return this.lookup.thenCompose(registries -> {

            final Map<ResourceKey<LootTable>, LootTable> tables = new LinkedHashMap<>();
            new ModBlockLoot(registries).generate((id, builder) -> {
                // ore tables get their own random sequence keyed by the table id
                if (id.location().getPath().startsWith("blocks/bloodstone_ore")) {
                    builder.setRandomSequence(id.location());
                }
                // The BLOCK parameter set is applied to each block table before building; a second
                // table with the same key throws rather than silently replacing the first.
                if (tables.put(id, builder.setParamSet(LootContextParamSets.BLOCK).build()) != null)
                    throw new IllegalStateException("Duplicate loot table " + id.location());
            });
            // An entity table with no pools, so rolling it yields nothing.
            tables.put(ResourceKey.create(Registries.LOOT_TABLE, ResourceLocation.fromNamespaceAndPath("mortal_expansion", "entities/mortal_golem")), LootTable.lootTable().setParamSet(LootContextParamSets.ENTITY).build());

            final ProblemReporter.Collector problems = new ProblemReporter.Collector();
            final ValidationContext validation = new ValidationContext(problems, LootContextParamSets.BLOCK, registries.asGetterLookup());
            // Every table is validated, and each problem is labelled with the table's id; the
            // whole run throws before any file is written if anything was reported.
            tables.forEach(
                    (id, table) -> table.validate(validation.enterElement("{" + id.location() + "}", id))
            );
            if (!problems.get().isEmpty()) {
                throw new IllegalStateException("Invalid block loot: " + problems.get());
            }
            return CompletableFuture.allOf(
                    tables.entrySet().stream()
                            .map(entry -> DataProvider.saveStable(output, registries, LootTable.DIRECT_CODEC, entry.getValue(), this.paths.json(entry.getKey().location())))
                            .toArray(CompletableFuture[]::new)
            );
        });
    }
}
