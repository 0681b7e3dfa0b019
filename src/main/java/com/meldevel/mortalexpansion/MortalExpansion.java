/*
 * Bootstraps the mod from the constructor NeoForge calls with the mod's own event bus. That bus
 * goes to every registry class, the chunk-loader class and every network payload class, and a
 * common-setup listener is added to it. A fixed list of handler classes is then subscribed to the
 * game-wide bus. Biome region setup is not run in the constructor; it is pushed onto common
 * setup's main-thread work queue. The mod bus carries loading-time events, while the game bus
 * carries world, player and entity events during play, which is why the handler classes go there.
 */
package com.meldevel.mortalexpansion;

import com.meldevel.mortalexpansion.combat.GhostGarbBreathing;
import com.meldevel.mortalexpansion.combat.HaintGarbJump;
import com.meldevel.mortalexpansion.combat.IntangibleCombatHandler;
import com.meldevel.mortalexpansion.command.ModCommands;
import com.meldevel.mortalexpansion.discovery.SpectralDiscovery;
import com.meldevel.mortalexpansion.entity.mob.HolySaltBarrierTracker;
import com.meldevel.mortalexpansion.entity.mob.SpiritTorchBarrierTracker;
import com.meldevel.mortalexpansion.fluid.EctoFluidNetworks;
import com.meldevel.mortalexpansion.guide.EctceteraIntroduction;
import com.meldevel.mortalexpansion.guide.SpectralInsight;
import com.meldevel.mortalexpansion.haunt.Dreamcatchers;
import com.meldevel.mortalexpansion.haunt.HaintWitchHutSpawnHandler;
import com.meldevel.mortalexpansion.haunt.HauntGenerationHandler;
import com.meldevel.mortalexpansion.haunt.HauntSimulationHandler;
import com.meldevel.mortalexpansion.haunt.HauntSpawnHandler;
import com.meldevel.mortalexpansion.haunt.MortalGolemFormation;
import com.meldevel.mortalexpansion.haunt.NaturalPurificationHandler;
import com.meldevel.mortalexpansion.haunt.PlayerHauntKillHandler;
import com.meldevel.mortalexpansion.haunt.PurificationWardChunkLoader;
import com.meldevel.mortalexpansion.haunt.WispLanternConversion;
import com.meldevel.mortalexpansion.haunt.effects.AdditionalHauntEffects;
import com.meldevel.mortalexpansion.haunt.effects.HauntEventController;
import com.meldevel.mortalexpansion.haunt.effects.HauntProtection;
import com.meldevel.mortalexpansion.item.AreaShovelMining;
import com.meldevel.mortalexpansion.item.TreeAxeFelling;
import com.meldevel.mortalexpansion.loot.MobDropHandler;
import com.meldevel.mortalexpansion.network.GraveNamePayloads;
import com.meldevel.mortalexpansion.network.GravePortPayloads;
import com.meldevel.mortalexpansion.network.HauntEffectPayloads;
import com.meldevel.mortalexpansion.network.SpectralTracksPayload;
import com.meldevel.mortalexpansion.network.SpiritInteractionPayloads;
import com.meldevel.mortalexpansion.network.SpiritJourneyPayloads;
import com.meldevel.mortalexpansion.quest.SpiritQuests;
import com.meldevel.mortalexpansion.registry.ModArmorMaterials;
import com.meldevel.mortalexpansion.registry.ModAttachments;
import com.meldevel.mortalexpansion.registry.ModBlockEntities;
import com.meldevel.mortalexpansion.registry.ModBlocks;
import com.meldevel.mortalexpansion.registry.ModCapabilities;
import com.meldevel.mortalexpansion.registry.ModCreativeTabs;
import com.meldevel.mortalexpansion.registry.ModDataComponents;
import com.meldevel.mortalexpansion.registry.ModEffects;
import com.meldevel.mortalexpansion.registry.ModEntities;
import com.meldevel.mortalexpansion.registry.ModFluids;
import com.meldevel.mortalexpansion.registry.ModItems;
import com.meldevel.mortalexpansion.registry.ModMenus;
import com.meldevel.mortalexpansion.registry.ModRecipeSerializers;
import com.meldevel.mortalexpansion.registry.ModSounds;
import com.meldevel.mortalexpansion.registry.ModStructures;
import com.meldevel.mortalexpansion.respawn.DeferredDeathItems;
import com.meldevel.mortalexpansion.respawn.GraveRespawnHandler;
import com.meldevel.mortalexpansion.respawn.SpiritJourneyHandler;
import com.meldevel.mortalexpansion.sanctification.SanctifiedAreaHandler;
import com.meldevel.mortalexpansion.spiritwell.SpiritwellProtection;
import com.meldevel.mortalexpansion.worldgen.ModFeatures;
import com.meldevel.mortalexpansion.worldgen.ModTerraBlender;

import java.util.List;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.common.NeoForge;

@Mod("mortal_expansion")
public final class MortalExpansion {

    /**
     * Game-bus subscribers whose handlers are all static and that no annotation registers.
     */
    private static final List<Class<?>> GAME_HANDLERS = List.of(
            GhostGarbBreathing.class, HaintGarbJump.class, IntangibleCombatHandler.class, ModCommands.class,
            SpectralDiscovery.class, HolySaltBarrierTracker.class, SpiritTorchBarrierTracker.class,
            EctoFluidNetworks.class, EctceteraIntroduction.class, SpectralInsight.class, Dreamcatchers.class,
            HaintWitchHutSpawnHandler.class, HauntGenerationHandler.class, HauntSimulationHandler.class,
            HauntSpawnHandler.class, MortalGolemFormation.class, NaturalPurificationHandler.class,
            PlayerHauntKillHandler.class, WispLanternConversion.class, AdditionalHauntEffects.class,
            HauntEventController.class, HauntProtection.class, AreaShovelMining.class, TreeAxeFelling.class,
            MobDropHandler.class, SpiritQuests.class, DeferredDeathItems.class, GraveRespawnHandler.class,
            SpiritJourneyHandler.class, SanctifiedAreaHandler.class, SpiritwellProtection.class);

    /**
     * Runs once at mod load. Every step here only hands modBus to another class or adds a
     * listener; nothing touches a world yet.
     */
    public MortalExpansion(IEventBus modBus, ModContainer container) {
        ModBlocks.register(modBus);
        ModItems.register(modBus);
        ModFluids.register(modBus);
        ModBlockEntities.register(modBus);
        ModEntities.register(modBus);
        ModMenus.register(modBus);
        ModCreativeTabs.register(modBus);
        ModDataComponents.register(modBus);
        ModAttachments.register(modBus);
        ModArmorMaterials.register(modBus);
        ModEffects.register(modBus);
        ModSounds.register(modBus);
        ModRecipeSerializers.register(modBus);
        ModStructures.register(modBus);
        ModFeatures.register(modBus);
        ModCapabilities.register(modBus);
        // The chunk loader also takes the mod bus, like the registry and payload classes around
        // it.
        PurificationWardChunkLoader.register(modBus);
        GraveNamePayloads.register(modBus);
        GravePortPayloads.register(modBus);
        HauntEffectPayloads.register(modBus);
        SpectralTracksPayload.register(modBus);
        SpiritInteractionPayloads.register(modBus);
        SpiritJourneyPayloads.register(modBus);
        // enqueueWork runs ModTerraBlender.registerRegions on the main thread after the parallel
        // part of common setup, so region registration does not run concurrently with other mods'
        // setup work.
        modBus.addListener((FMLCommonSetupEvent event) -> event.enqueueWork(ModTerraBlender::registerRegions));
        // Goes to the game bus, not modBus, so these classes hear in-game events rather than
        // loading events.
        GAME_HANDLERS.forEach(NeoForge.EVENT_BUS::register);
    }
}
