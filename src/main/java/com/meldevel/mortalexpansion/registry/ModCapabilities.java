package com.meldevel.mortalexpansion.registry;

import net.minecraft.core.Direction;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.energy.IEnergyStorage;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.items.wrapper.InvWrapper;
import net.neoforged.neoforge.items.wrapper.SidedInvWrapper;

/**
 * Registers block-entity fluid, item and energy capabilities on the mod bus event.
 */
public final class ModCapabilities {

    private ModCapabilities() {}

    public static void register(IEventBus modBus) {
        // RegisterCapabilitiesEvent is posted on the mod bus, so this must be given the mod event
        // bus and not the game bus.
        modBus.addListener(ModCapabilities::registerCapabilities);
    }

    /**
     * Each provider gets the block entity as the class named in the generic type of the
     * BlockEntityType registered on its line, so that type must only create instances of it.
     */
    private static void registerCapabilities(RegisterCapabilitiesEvent event) {
        // This is the only fluid provider that passes the side on, so the block entity decides per
        // face, including the null side.
        event.registerBlockEntity(
                Capabilities.FluidHandler.BLOCK,
                ModBlockEntities.ECTO_FLUID.get(),
                (be, side) -> be.handler(side));

        // The impurity altar's block entity type is typed AltarOfPurityBlockEntity. Its factory
        // must build that class or a subclass, or every item query on it throws
        // ClassCastException.
        event.registerBlockEntity(
                Capabilities.ItemHandler.BLOCK,
                ModBlockEntities.ALTAR_OF_IMPURITY.get(),
                (be, side) -> be.getAutomationItems());

        event.registerBlockEntity(
                Capabilities.ItemHandler.BLOCK,
                ModBlockEntities.ALTAR_OF_PURITY.get(),
                (be, side) -> be.getAutomationItems());

        // Unsided queries see the whole inventory; sided ones go through the furnace's slot rules.
        event.registerBlockEntity(
                Capabilities.ItemHandler.BLOCK,
                ModBlockEntities.HAUNT_FURNACE.get(),
                (be, side) -> side == null
                        ? new InvWrapper(be)
                        : new SidedInvWrapper(be, side));

        // The same block entity type may carry several capabilities. Energy and items are looked
        // up separately, and neither depends on the side.
        event.registerBlockEntity(
                Capabilities.EnergyStorage.BLOCK,
                ModBlockEntities.ECTCHANTMENT_MACHINE.get(),
                (be, side) -> be.getInputOnlyEnergyCapability());

        event.registerBlockEntity(
                Capabilities.ItemHandler.BLOCK,
                ModBlockEntities.ECTCHANTMENT_MACHINE.get(),
                (be, side) -> be.getAutomationItems());

        event.registerBlockEntity(
                Capabilities.EnergyStorage.BLOCK,
                ModBlockEntities.ECTOPLASMIC_GENERATOR.get(),
                (be, side) -> be.getEnergyStorage());

        event.registerBlockEntity(
                Capabilities.ItemHandler.BLOCK,
                ModBlockEntities.ECTOPLASMIC_GENERATOR.get(),
                (be, side) -> be.getAutomationItems());

        event.registerBlockEntity(
                Capabilities.EnergyStorage.BLOCK,
                ModBlockEntities.ENCHANTMENT_GENERATOR.get(),
                (be, side) -> be.getEnergyStorage());

        event.registerBlockEntity(
                Capabilities.EnergyStorage.BLOCK,
                ModBlockEntities.PURIFICATION_STATION.get(),
                (be, side) -> be.getInputOnlyEnergyCapability());
        event.registerBlockEntity(
                Capabilities.ItemHandler.BLOCK,
                ModBlockEntities.PURIFICATION_STATION.get(),
                (be, side) -> be.getAutomationItems());
        // The station's only fluid capability is its water tank, the same handler on every face
        // and on the null side.
        event.registerBlockEntity(
                Capabilities.FluidHandler.BLOCK,
                ModBlockEntities.PURIFICATION_STATION.get(),
                (be, side) -> be.getWaterTank());
    }
}
