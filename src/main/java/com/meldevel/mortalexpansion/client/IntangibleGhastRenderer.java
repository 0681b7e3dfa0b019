package com.meldevel.mortalexpansion.client;

import javax.annotation.Nullable;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.GhastRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.monster.Ghast;

/** Ghast renderer that draws the body translucently with the mod's ghast textures. */
public final class IntangibleGhastRenderer extends GhastRenderer {
    private static final ResourceLocation GHAST_LOCATION = ResourceLocation.fromNamespaceAndPath(
            "mortal_expansion", "textures/entity/ghast/ghast.png");
    private static final ResourceLocation GHAST_SHOOTING_LOCATION = ResourceLocation.fromNamespaceAndPath(
            "mortal_expansion", "textures/entity/ghast/ghast_shooting.png");

    public IntangibleGhastRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public ResourceLocation getTextureLocation(Ghast ghast) {
        // While charging, the shooting texture is used. getRenderType reads the texture through
        // this method too.
        return ghast.isCharging() ? GHAST_SHOOTING_LOCATION : GHAST_LOCATION;
    }

    @Override
    @Nullable
    protected RenderType getRenderType(Ghast ghast, boolean visible, boolean translucent, boolean glowing) {
        ResourceLocation texture = getTextureLocation(ghast);
        // An outline is used only for a glowing ghast that is invisible and not shown translucent
        // to the player. Every other case draws translucent, including invisible non-glowing ghasts.
        if (glowing && !visible && !translucent) {
            return RenderType.outline(texture);
        }
        return RenderType.entityTranslucent(texture);
    }
}
