/*
 * Registers the custom recipe serializers that let recipe JSON files use the mod's three recipe
 * kinds. A recipe file chooses its serializer by type, such as
 * "mortal_expansion:template_free_smithing". The register is private, so other code reaches the
 * serializers only through the public holders. Calling register() during mod construction is the
 * only way they enter the game.
 */
package com.meldevel.mortalexpansion.registry;

import com.meldevel.mortalexpansion.recipe.EctceteraUpgradeRecipe;
import com.meldevel.mortalexpansion.recipe.MortalityResearchStationRecipe;
import com.meldevel.mortalexpansion.recipe.TemplateFreeSmithingRecipe;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModRecipeSerializers {
    private ModRecipeSerializers() {}

    private static final DeferredRegister<RecipeSerializer<?>> SERIALIZERS =
            DeferredRegister.create(Registries.RECIPE_SERIALIZER, "mortal_expansion");

    /**
     * The constructor reference works as the supplier, so a single serializer instance is created
     * when the registry event runs, not when this class loads.
     */
    public static final DeferredHolder<RecipeSerializer<?>, TemplateFreeSmithingRecipe.Serializer>
            TEMPLATE_FREE_SMITHING =
                    SERIALIZERS.register("template_free_smithing", TemplateFreeSmithingRecipe.Serializer::new);

    public static final DeferredHolder<RecipeSerializer<?>, EctceteraUpgradeRecipe.Serializer>
            ECTCETERA_UPGRADE =
                    SERIALIZERS.register("ectcetera_upgrade", EctceteraUpgradeRecipe.Serializer::new);

    public static final DeferredHolder<RecipeSerializer<?>, MortalityResearchStationRecipe.Serializer>
            MORTALITY_RESEARCH_STATION =
                    SERIALIZERS.register("mortality_research_station", MortalityResearchStationRecipe.Serializer::new);

    public static void register(IEventBus bus) {
        SERIALIZERS.register(bus);
    }
}
