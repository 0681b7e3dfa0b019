// Stand-in for net.neoforged.neoforge.fluids.RegisterCauldronFluidContentEvent, not the real class.
package net.neoforged.neoforge.fluids;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.bus.api.Event;

public class RegisterCauldronFluidContentEvent extends Event {
    /**
     * register does nothing here, unlike NeoForge.
     */
    public void register(Block block, Fluid fluid, int totalAmount, IntegerProperty levelProperty) {}
}
