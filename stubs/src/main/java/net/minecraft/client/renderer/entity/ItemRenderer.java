// Stand-in for net.minecraft.client.renderer.entity.ItemRenderer, not the real class.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.item.ItemStack;

public class ItemRenderer {
    /**
     * Adds no quads here, unlike Minecraft.
     */
    public void renderModelLists(BakedModel model, ItemStack stack, int light, int overlay, PoseStack pose, VertexConsumer vertices) {}

    /**
     * The foil flag is ignored, while Minecraft adds a glint buffer when it is set.
     */
    public static VertexConsumer getFoilBufferDirect(MultiBufferSource buffers, RenderType type, boolean noEntity, boolean foil) { return buffers.getBuffer(type); }
}
