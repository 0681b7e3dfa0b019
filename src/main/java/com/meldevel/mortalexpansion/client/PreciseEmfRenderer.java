/*
 * Draws the precise EMF reader item by choosing a baked model that matches the current reading and
 * then writing the reading as text on the item. The reading is taken in hundredths for the local
 * player and turned into a count of lit bulbs. That count selects one of several standalone models
 * named by that count. The reading is printed twice, once on the front face and once mirrored onto
 * the rear face, so it can be read from either side.
 */
package com.meldevel.mortalexpansion.client;

import com.meldevel.mortalexpansion.haunt.EmfScale;
import com.meldevel.mortalexpansion.item.EmfReaderItem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public final class PreciseEmfRenderer extends BlockEntityWithoutLevelRenderer {
    public PreciseEmfRenderer() {
        super(Minecraft.getInstance().getBlockEntityRenderDispatcher(), Minecraft.getInstance().getEntityModels());
    }

    @Override
    public void renderByItem(
            ItemStack stack,
            ItemDisplayContext context,
            PoseStack pose,
            MultiBufferSource buffers,
            int light,
            int overlay
    ) {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        // -1 marks "no reading" when there is no local player; any negative value lights zero
        // bulbs.
        int units = player == null ? -1 : EmfReaderItem.hundredths(stack, player);
        // Integer division drops the hundredths before scaling, e.g. 347 becomes 3.
        int lit = units < 0 ? 0 : EmfScale.litBulbs(units / 100);
        // The model path ends in the bulb count, so each count needs its own standalone model
        // under this namespace.
        ResourceLocation model = ResourceLocation.fromNamespaceAndPath(
            "mortal_expansion",
            "item/precise_emf_reader_" + lit);
        BakedModel baked = mc.getModelManager()
                .getModel(ModelResourceLocation.standalone(model));
        mc.getItemRenderer().renderModelLists(
                baked,
                stack,
                light,
                overlay,
                pose,
                ItemRenderer.getFoilBufferDirect(buffers, RenderType.solid(), true, stack.hasFoil()));
        String value = EmfScale.decimal(units);
        // The two z depths put the text just in front of the front face and just behind the rear
        // face.
        drawNumber(value, pose, buffers, 0.565625F, false);
        drawNumber(value, pose, buffers, 0.371875F, true);
    }

    private static void drawNumber(
            String value,
            PoseStack pose,
            MultiBufferSource buffers,
            float z,
            boolean rear
    ) {
        Minecraft mc = Minecraft.getInstance();
        pose.pushPose();
        // Moves to the item's horizontal center, slightly below its vertical middle.
        pose.translate(0.5F, 0.49F, z);
        if (rear) {
            // Turning 180 degrees about Y makes the rear copy read left-to-right when viewed from
            // behind instead of appearing mirrored.
            pose.mulPose(Axis.YP.rotationDegrees(180f));
        }
        // The negative Y scale flips the font's downward Y axis to point up, and 0.008 shrinks
        // font pixels to item units.
        pose.scale(0.008F, -0.008F, 0.008F);
        // The x offset of minus half the text width centers the string. Full-bright light keeps
        // the dark green digits readable whatever the surrounding light.
        mc.font.drawInBatch(
                value,
                -mc.font.width(value) / 2.0F,
                0,
                0xff103b24,
                false,
                pose.last().pose(),
                buffers,
                Font.DisplayMode.NORMAL,
                0,
                LightTexture.FULL_BRIGHT);
        pose.popPose();
    }
}
