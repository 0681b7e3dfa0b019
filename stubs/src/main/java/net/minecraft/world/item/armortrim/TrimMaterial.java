// Stand-in for net.minecraft.world.item.armortrim.TrimMaterial, not the real class.
package net.minecraft.world.item.armortrim;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;

public record TrimMaterial(String assetName, Holder<Item> ingredient, Component description) {}
