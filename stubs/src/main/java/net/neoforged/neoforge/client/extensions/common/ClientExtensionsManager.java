// Stand-in for net.neoforged.neoforge.client.extensions.common.ClientExtensionsManager, not the real class.
package net.neoforged.neoforge.client.extensions.common;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.fluids.FluidType;

public class ClientExtensionsManager {
    static final Map<Item, IClientItemExtensions> ITEMS = new HashMap<>();
    static final Map<FluidType, IClientFluidTypeExtensions> FLUID_TYPES = new HashMap<>();
}
