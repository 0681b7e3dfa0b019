package com.meldevel.mortalexpansion.client;

import com.meldevel.mortalexpansion.entity.mob.MortalGolemEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.IronGolemRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.animal.IronGolem;

/**
 * Renderer for {@link MortalGolemEntity}: the vanilla {@link IronGolemRenderer} with its model
 * swapped for {@link MortalGolemModel} and a texture chosen by the golem's flesh tier.
 */
public final class MortalGolemRenderer extends IronGolemRenderer {
    public MortalGolemRenderer(final EntityRendererProvider.Context context) {
        super(context);
        // Swap in the mortal golem model and drop all layers inherited from the iron golem renderer.
        this.model = new MortalGolemModel(context.bakeLayer(MortalGolemModel.LAYER));
        this.layers.clear();
    }

    @Override
    public ResourceLocation getTextureLocation(final IronGolem entity) {
        // Golems that are not mortal golems use tier 1. Tier 3, for example, loads
        // textures/entity/mortal_golem_3.png, so a texture must exist for every tier fleshTier
        // returns.
        final int tier = entity instanceof MortalGolemEntity mortal ? mortal.fleshTier() : 1;
        return ResourceLocation.fromNamespaceAndPath(
                "mortal_expansion", "textures/entity/mortal_golem_" + tier + ".png");
    }
}
