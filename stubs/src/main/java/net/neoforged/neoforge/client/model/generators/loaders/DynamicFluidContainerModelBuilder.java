// Stand-in for net.neoforged.neoforge.client.model.generators.loaders.DynamicFluidContainerModelBuilder, not the real class.
package net.neoforged.neoforge.client.model.generators.loaders;

import com.google.gson.JsonObject;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.client.model.generators.ModelBuilder;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

public class DynamicFluidContainerModelBuilder<T extends ModelBuilder<T>> extends CustomLoaderBuilder<T> {
    private Fluid fluid;

    protected DynamicFluidContainerModelBuilder(T parent, ExistingFileHelper existingFileHelper) { super(ResourceLocation.fromNamespaceAndPath("neoforge", "fluid_container"), parent, existingFileHelper); }

    public static <T extends ModelBuilder<T>> DynamicFluidContainerModelBuilder<T> begin(T parent, ExistingFileHelper existingFileHelper) { return new DynamicFluidContainerModelBuilder<>(parent, existingFileHelper); }

    public DynamicFluidContainerModelBuilder<T> fluid(Fluid fluid) { this.fluid = fluid; return this; }

    @Override
    public JsonObject toJson(JsonObject json) {
        super.toJson(json);
        if (fluid == null) throw new IllegalStateException("A fluid container model needs a fluid");
        // Only the fluid key is written; the library builder also writes flags such as flip_gas
        // and apply_tint.
        json.addProperty("fluid", BuiltInRegistries.FLUID.getKey(fluid).toString());
        return json;
    }
}
