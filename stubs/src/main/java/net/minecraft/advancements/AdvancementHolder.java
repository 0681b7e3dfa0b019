// Stand-in for net.minecraft.advancements.AdvancementHolder, not the real class.
package net.minecraft.advancements;

import net.minecraft.resources.ResourceLocation;

public record AdvancementHolder(ResourceLocation id, Advancement value) {
}
