// Stand-in for net.minecraft.client.renderer.item.ItemProperties, not the real class.
package net.minecraft.client.renderer.item;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class ItemProperties {
    private static final Map<Item, Map<ResourceLocation, ClampedItemPropertyFunction>> PROPERTIES = new HashMap<>();

    public static void register(Item item, ResourceLocation name, ClampedItemPropertyFunction property) {
        PROPERTIES.computeIfAbsent(item, k -> new HashMap<>()).put(name, property);
    }

    /**
     * Looks up item-specific properties only, while Minecraft first checks generic properties such
     * as damage.
     */
    public static ClampedItemPropertyFunction getProperty(ItemStack stack, ResourceLocation name) {
        return PROPERTIES.getOrDefault(stack.getItem(), Map.of()).get(name);
    }
}
