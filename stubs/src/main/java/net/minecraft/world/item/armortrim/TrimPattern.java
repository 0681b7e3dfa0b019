// Stand-in for net.minecraft.world.item.armortrim.TrimPattern, not the real class.
package net.minecraft.world.item.armortrim;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

/**
 * Lacks Minecraft's decal flag.
 */
public record TrimPattern(ResourceLocation assetId, Holder<Item> templateItem, Component description) {}
