package com.meldevel.mortalexpansion.client;

import net.minecraft.client.model.IronGolemModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.animal.IronGolem;

/**
 * The iron golem's mesh and animation under the mortal golem's own layer, so its 128x128 flesh
 * textures map the same way.
 */
public final class MortalGolemModel extends IronGolemModel<IronGolem> {
    public static final ModelLayerLocation LAYER = new ModelLayerLocation(
            ResourceLocation.fromNamespaceAndPath("mortal_expansion", "mortal_golem"), "main");

    public MortalGolemModel(ModelPart root) {
        super(root);
    }

    public static LayerDefinition createBodyLayer() {
        return IronGolemModel.createBodyLayer();
    }
}
