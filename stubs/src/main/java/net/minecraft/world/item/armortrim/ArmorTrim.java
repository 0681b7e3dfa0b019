// Stand-in for net.minecraft.world.item.armortrim.ArmorTrim, not the real class.
package net.minecraft.world.item.armortrim;

import net.minecraft.core.Holder;

public record ArmorTrim(Holder<TrimMaterial> material, Holder<TrimPattern> pattern) {}
