// Stand-in for net.minecraft.client.renderer.entity.IronGolemRenderer, not the real class.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.IronGolemModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.animal.IronGolem;

public class IronGolemRenderer extends MobRenderer<IronGolem, IronGolemModel<IronGolem>> {
    private static final ResourceLocation TEXTURE = ResourceLocation.withDefaultNamespace("textures/entity/iron_golem/iron_golem.png");

    /**
     * Adds no layers, while Minecraft's adds crack and flower layers here.
     */
    public IronGolemRenderer(EntityRendererProvider.Context context) { super(context, new IronGolemModel<>(context.bakeLayer(ModelLayers.IRON_GOLEM)), 0.7F); }

    @Override public ResourceLocation getTextureLocation(IronGolem golem) { return TEXTURE; }
}
