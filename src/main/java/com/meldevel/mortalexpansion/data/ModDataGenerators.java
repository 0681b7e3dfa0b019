/*
 * Registers the mod's data providers when the data generation run fires GatherDataEvent on the mod
 * bus. It builds one datapack-registry provider that writes the two demi-tangible damage types. It
 * then adds client-side providers (models, post effect, sounds) and server-side providers
 * (recipes, loot, tags), each gated by whether that side is being generated. The damage-type tag
 * provider gets this provider's registry lookup rather than the plain one so that it can see the
 * new damage types.
 */
package com.meldevel.mortalexpansion.data;

import com.meldevel.mortalexpansion.effect.ModDamageTypes;

import java.util.Set;
import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.RegistrySetBuilder;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.DataGenerator;
import net.minecraft.data.PackOutput;
import net.minecraft.world.damagesource.DamageScaling;
import net.minecraft.world.damagesource.DamageType;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.data.DatapackBuiltinEntriesProvider;
import net.neoforged.neoforge.common.data.ExistingFileHelper;
import net.neoforged.neoforge.data.event.GatherDataEvent;

@EventBusSubscriber(modid = "mortal_expansion", bus = EventBusSubscriber.Bus.MOD)
public final class ModDataGenerators {
    private ModDataGenerators() {
    }

    @SubscribeEvent
    public static void gather(GatherDataEvent event) {
        final DataGenerator generator = event.getGenerator();
        final PackOutput output = generator.getPackOutput();
        final CompletableFuture<HolderLookup.Provider> lookup = event.getLookupProvider();
        final ExistingFileHelper helper = event.getExistingFileHelper();
        // Only entries in the mortal_expansion namespace are written, so vanilla damage types in
        // the same lookup are not exported again.
        final DatapackBuiltinEntriesProvider datapackRegistries = new DatapackBuiltinEntriesProvider(
                output, lookup, new RegistrySetBuilder().add(Registries.DAMAGE_TYPE, context -> {
            // Each DamageType takes a message id, a difficulty scaling rule and an exhaustion
            // amount. Both types add 0.1 hunger exhaustion per hit, and their damage scales with
            // difficulty only when the attacker is a living non-player.
            context.register(ModDamageTypes.DEMI_TANGIBLE_PLAYER, new DamageType("player", DamageScaling.WHEN_CAUSED_BY_LIVING_NON_PLAYER, 0.1F));
            context.register(ModDamageTypes.DEMI_TANGIBLE_MOB, new DamageType("mob", DamageScaling.WHEN_CAUSED_BY_LIVING_NON_PLAYER, 0.1f));
        }), Set.of("mortal_expansion"));

        generator.addProvider(event.includeServer(), datapackRegistries);
        generator.addProvider(event.includeClient(), new ModBlockModels(output, helper));
        generator.addProvider(event.includeClient(), new ModItemModels(output, helper));
        generator.addProvider(event.includeClient(), new ModPostEffects(output));
        generator.addProvider(event.includeClient(), new ModSoundsProvider(output, helper));
        generator.addProvider(event.includeServer(), new ModRecipes(output, lookup));
        generator.addProvider(event.includeServer(), new ModLootTables(output, lookup));
        generator.addProvider(event.includeServer(), new ModTags.BlockTags(output, lookup, helper));
        generator.addProvider(event.includeServer(), new ModTags.ItemTags(output, lookup, helper));
        generator.addProvider(event.includeServer(), new ModTags.EntityTypeTags(output, lookup, helper));
        generator.addProvider(event.includeServer(), new ModTags.DamageTypeTags(output, datapackRegistries.getRegistryProvider(), helper));
        generator.addProvider(event.includeServer(), new ModTags.BiomeTags(output, lookup, helper));

    }
}
