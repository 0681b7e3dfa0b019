// Stand-in for net.minecraft.data.models.ItemModelGenerators, not the real class.
package net.minecraft.data.models;

import java.util.List;
import net.minecraft.resources.ResourceLocation;

public class ItemModelGenerators {
    public static final ResourceLocation TRIM_TYPE_PREDICATE_ID = ResourceLocation.withDefaultNamespace("trim_type");
    public static final List<TrimModelData> GENERATED_TRIM_MODELS = List.of(
            new TrimModelData("quartz", 0.1F), new TrimModelData("iron", 0.2F), new TrimModelData("netherite", 0.3F), new TrimModelData("redstone", 0.4F), new TrimModelData("copper", 0.5F),
            new TrimModelData("gold", 0.6F), new TrimModelData("emerald", 0.7F), new TrimModelData("diamond", 0.8F), new TrimModelData("lapis", 0.9F), new TrimModelData("amethyst", 1.0F));

    /**
     * Has no third component for per-armor-material override names, which the game's record
     * carries to pick a darker trim variant.
     */
    public record TrimModelData(String name, float itemModelIndex) {
    }
}
