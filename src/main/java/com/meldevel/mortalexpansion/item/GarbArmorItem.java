/*
 * An armor piece whose material decides its texture and tooltip. Two flags are fixed in the
 * constructor from the material holder: haint is true for every material except GHOST_GARB, and
 * spectralite is true only for SPECTRALITE. Spectralite pieces return the woven texture, using
 * layer 1 for the outer model and layer 2 for the inner. Other pieces return null, which keeps the
 * material's default texture.
 */
package com.meldevel.mortalexpansion.item;

import com.meldevel.mortalexpansion.registry.ModArmorMaterials;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/** Garb armor pieces; the spectralite variant uses a woven texture. */
public final class GarbArmorItem extends SpectralArmorItem {
    private final boolean haint;
    private final boolean spectralite;

    public GarbArmorItem(Holder<ArmorMaterial> material, ArmorItem.Type type, Item.Properties properties) {
        super(material, type, properties);
        // haint is also true for spectralite, so spectralite pieces get the jump tooltip line as
        // well.
        this.haint = !material.equals(ModArmorMaterials.GHOST_GARB);
        this.spectralite = material.equals(ModArmorMaterials.SPECTRALITE);
    }

    @Override
    public ResourceLocation getArmorTexture(
            ItemStack stack, Entity entity, EquipmentSlot slot, ArmorMaterial.Layer layer, boolean innerModel) {
        return spectralite
                ? ResourceLocation.fromNamespaceAndPath("mortal_expansion",
                        "textures/models/armor/spectralite_haint_woven_layer_" + (innerModel ? 2 : 1) + ".png")
                : null;
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        // Only spectralite pieces include the parent SpectralArmorItem tooltip lines ahead of the
        // garb lines.
        if (spectralite) super.appendHoverText(stack, context, tooltip, flag);

        tooltip.add(Component.translatable("tooltip.mortal_expansion.garb." + (spectralite ? "spectralite" : "stats"))
                .withStyle(ChatFormatting.GRAY));
        // These four aqua lines appear on every garb piece, whatever its material.
        for (String key : new String[]{"intangible", "haunt", "breathing", "vulnerable"}) {
            tooltip.add(Component.translatable("tooltip.mortal_expansion.garb." + key).withStyle(ChatFormatting.AQUA));
        }
        // Ghost garb is the only material that omits the jump line.
        if (haint) {
            tooltip.add(Component.translatable("tooltip.mortal_expansion.garb.jump").withStyle(ChatFormatting.AQUA));
        }
    }
}
