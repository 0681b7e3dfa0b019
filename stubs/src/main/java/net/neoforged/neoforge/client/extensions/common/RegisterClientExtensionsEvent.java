// Stand-in for net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent, not the real class.
package net.neoforged.neoforge.client.extensions.common;

import net.minecraft.world.item.Item;
import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.fluids.FluidType;

public class RegisterClientExtensionsEvent extends Event {
    /**
     * A later call overwrites an earlier one; NeoForge rejects a duplicate registration.
     */
    public void registerItem(IClientItemExtensions extensions, Item... items) { for (Item item : items) ClientExtensionsManager.ITEMS.put(item, extensions); }
    public void registerFluidType(IClientFluidTypeExtensions extensions, FluidType... types) { for (FluidType type : types) ClientExtensionsManager.FLUID_TYPES.put(type, extensions); }
}
