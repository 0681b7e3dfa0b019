// Stand-in for net.minecraft.data.recipes.RecipeCategory, not the real class.
package net.minecraft.data.recipes;

import java.util.Locale;

public enum RecipeCategory {
    BUILDING_BLOCKS, DECORATIONS, REDSTONE, TOOLS, COMBAT, MISC;

    public String getFolderName() { return this == BUILDING_BLOCKS ? "building_blocks" : name().toLowerCase(Locale.ROOT); }
}
