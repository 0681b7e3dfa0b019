/*
 * Armor piece whose tooltip lists a spectral protection figure per piece and for a full set, plus
 * a fireproof-item line for the spectralite material. Nothing in this class applies that
 * protection; it only adds the text.
 */
package com.meldevel.mortalexpansion.item;

import com.meldevel.mortalexpansion.registry.ModArmorMaterials;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

public class SpectralArmorItem extends ArmorItem {

    private final boolean fireProofItem;

    public SpectralArmorItem(Holder<ArmorMaterial> material, Type type, Properties properties) {
        super(material, type, properties);
        // Worked out once at construction by comparing the material holder with SPECTRALITE.
        this.fireProofItem = material.equals(ModArmorMaterials.SPECTRALITE);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        super.appendHoverText(stack, context, tooltip, flag);
        // A fixed 5 per piece; the set line shows 5 * 4 = 20 for four pieces.
        int reduction = 5;
        tooltip.add(Component.translatable(
                "tooltip.mortal_expansion.armor.spectral_protection",
                reduction
        ).withStyle(ChatFormatting.AQUA));
        tooltip.add(Component.translatable(
                "tooltip.mortal_expansion.armor.spectral_set",
                reduction * 4
        ).withStyle(ChatFormatting.GRAY));
        if (fireProofItem) {
            tooltip.add(Component.translatable("tooltip.mortal_expansion.armor.fireproof_item")
                    .withStyle(ChatFormatting.GRAY));
        }
    }
}
