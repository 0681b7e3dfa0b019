// Stand-in for net.neoforged.neoforge.capabilities.Capabilities, not the real class.
package net.neoforged.neoforge.capabilities;

import net.minecraft.core.Direction;
import net.neoforged.neoforge.energy.IEnergyStorage;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.items.IItemHandler;

public class Capabilities {
    public static final class EnergyStorage {
        /**
         * Bare instances with no name or class, unlike NeoForge, which builds them with
         * createSided.
         */
        public static final BlockCapability<IEnergyStorage, Direction> BLOCK = new BlockCapability<>();
    }

    public static final class FluidHandler {
        public static final BlockCapability<IFluidHandler, Direction> BLOCK = new BlockCapability<>();
    }

    public static final class ItemHandler {
        public static final BlockCapability<IItemHandler, Direction> BLOCK = new BlockCapability<>();
    }
}
