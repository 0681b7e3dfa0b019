// Stand-in for net.minecraft.client.renderer.entity.GhastRenderer, not the real class.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.GhastModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.monster.Ghast;

/**
 * No scale override here, while Minecraft's draws the ghast 4.5 times larger.
 */
public class GhastRenderer extends MobRenderer<Ghast, GhastModel<Ghast>> {
    private static final ResourceLocation GHAST = ResourceLocation.withDefaultNamespace("textures/entity/ghast/ghast.png");
    private static final ResourceLocation GHAST_SHOOTING = ResourceLocation.withDefaultNamespace("textures/entity/ghast/ghast_shooting.png");

    public GhastRenderer(EntityRendererProvider.Context context) { super(context, new GhastModel<>(context.bakeLayer(ModelLayers.GHAST)), 1.5F); }

    @Override public ResourceLocation getTextureLocation(Ghast ghast) { return ghast.isCharging() ? GHAST_SHOOTING : GHAST; }
}
