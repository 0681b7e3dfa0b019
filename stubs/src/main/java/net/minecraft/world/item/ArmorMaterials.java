// Stand-in for net.minecraft.world.item.ArmorMaterials, not the real class.
package net.minecraft.world.item;

import java.util.List;
import java.util.Map;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.crafting.Ingredient;

public class ArmorMaterials {
    /**
     * Unlike Minecraft, iron here plays the diamond equip sound and has no BODY defense value.
     */
    public static final Holder<ArmorMaterial> IRON = Holder.direct(new ArmorMaterial(Map.of(ArmorItem.Type.HELMET, 2, ArmorItem.Type.CHESTPLATE, 6, ArmorItem.Type.LEGGINGS, 5, ArmorItem.Type.BOOTS, 2), 9,
            SoundEvents.ARMOR_EQUIP_DIAMOND, () -> Ingredient.of(Items.IRON_INGOT), List.of(new ArmorMaterial.Layer(ResourceLocation.withDefaultNamespace("iron"))), 0, 0));
    public static final Holder<ArmorMaterial> DIAMOND = Holder.direct(new ArmorMaterial(Map.of(ArmorItem.Type.HELMET, 3, ArmorItem.Type.CHESTPLATE, 8, ArmorItem.Type.LEGGINGS, 6, ArmorItem.Type.BOOTS, 3), 10,
            SoundEvents.ARMOR_EQUIP_DIAMOND, () -> Ingredient.of(Items.DIAMOND), List.of(new ArmorMaterial.Layer(ResourceLocation.withDefaultNamespace("diamond"))), 2, 0));
}
