// Stand-in for net.neoforged.neoforge.client.extensions.common.IClientFluidTypeExtensions, not the real class.
package net.neoforged.neoforge.client.extensions.common;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.fluids.BaseFlowingFluid;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.FluidType;

public interface IClientFluidTypeExtensions {
    IClientFluidTypeExtensions DEFAULT = new IClientFluidTypeExtensions() {};

    static IClientFluidTypeExtensions of(FluidType type) { return ClientExtensionsManager.FLUID_TYPES.getOrDefault(type, DEFAULT); }
    /**
     * Fluids that are not BaseFlowingFluid get DEFAULT here; NeoForge looks up any fluid's type.
     */
    static IClientFluidTypeExtensions of(Fluid fluid) { return fluid instanceof BaseFlowingFluid flowing ? of(flowing.getFluidType()) : DEFAULT; }

    default int getTintColor() { return 0xFFFFFFFF; }
    default int getTintColor(FluidStack stack) { return getTintColor(); }
    default ResourceLocation getStillTexture() { return null; }
    default ResourceLocation getStillTexture(FluidStack stack) { return getStillTexture(); }
    default ResourceLocation getFlowingTexture() { return null; }
    default ResourceLocation getOverlayTexture() { return null; }
}
