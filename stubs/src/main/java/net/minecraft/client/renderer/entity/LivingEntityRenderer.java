// Stand-in for net.minecraft.client.renderer.entity.LivingEntityRenderer, not the real class.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T> {
    protected M model;
    protected final List<RenderLayer<T, M>> layers = new ArrayList<>();

    public LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context);
        this.model = model;
        this.shadowRadius = shadowRadius;
    }

    public M getModel() { return model; }

    protected RenderType getRenderType(T entity, boolean bodyVisible, boolean translucent, boolean glowing) {
        ResourceLocation texture = getTextureLocation(entity);
        // Here translucent gives entity_translucent and a visible body gives
        // entity_cutout_no_cull, while Minecraft uses item-entity translucent cull and asks the
        // model.
        return translucent ? RenderType.entityTranslucent(texture) : bodyVisible ? RenderType.entityCutoutNoCull(texture) : glowing ? RenderType.outline(texture) : null;
    }

    protected void scale(T entity, PoseStack pose, float partialTick) {}
}
