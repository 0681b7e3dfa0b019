// Stand-in for net.minecraft.world.item.armortrim.TrimMaterials, not the real class.
package net.minecraft.world.item.armortrim;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class TrimMaterials {
    public static final ResourceKey<TrimMaterial> AMETHYST = ResourceKey.create(Registries.TRIM_MATERIAL, ResourceLocation.withDefaultNamespace("amethyst"));
}
