/*
 * Lists the hidden secrets as bit flags, each with two tiers, a prerequisite mask and the recipe
 * ids it gates. required maps a recipe id back to the bit of the first secret whose list contains
 * it, or 0 when none does.
 */
package com.meldevel.mortalexpansion.guide;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.resources.ResourceLocation;

/** Hidden Insight rules owned by the guide layer. */
public enum InsightSecret {
    /**
     * The prerequisites values are sums of other entries' bits: 3 = 0x01 + 0x02, 7 adds 0x04, and
     * 16 is ALTAR_OF_IMPURITY's 0x10.
     */
    MORTALITY_RESEARCH_STATION(0x40, 0, 1, 0),
    ECTOTHREAD(0x01, 2, 2, 0),
    GHOST_GARB(0x02, 2, 3, 1),
    HAINT_GARB(0x04, 2, 4, 3),
    SPECTRALITE_HAINT(0x08, 3, 5, 7),
    ALTAR_OF_IMPURITY(0x10, 2, 3, 0),
    ALTAR_OF_PURITY(0x20, 3, 4, 16);

    public final int bit;
    public final int bookTier;
    public final int personalTier;
    public final int prerequisites;

    InsightSecret(int bit, int bookTier, int personalTier, int prerequisites) {
        this.bit = bit;
        this.bookTier = bookTier;
        this.personalTier = personalTier;
        this.prerequisites = prerequisites;
    }

    /**
     * HAINT_GARB gives "haint_garb", the same key that EctceteraResearchMap.secret maps to 0x04.
     */
    public String key() { return name().toLowerCase(Locale.ROOT); }

    /**
     * Ids are rebuilt on each call in the mortal_expansion namespace. GHOST_GARB yields 4, and
     * HAINT_GARB yields 9: purified_ectothread plus a plain and a smithing recipe for each armour
     * piece.
     */
    public List<ResourceLocation> recipes() {
        var paths = new ArrayList<String>();
        switch (this) {
            case MORTALITY_RESEARCH_STATION -> paths.add("mortality_research_station");
            case ECTOTHREAD -> {
                paths.add("ectothread");
                paths.add("dreamcatcher");
                paths.add("purified_dreamcatcher");
                paths.add("purified_dreamcatcher_upgrade");
            }
            case GHOST_GARB -> { for (var part : parts()) paths.add("ghost_garb_" + part); }
            case HAINT_GARB -> {
                paths.add("purified_ectothread");
                for (var part : parts()) {
                    paths.add("haint_garb_" + part);
                    paths.add("haint_garb_" + part + "_smithing");
                }
            }
            case SPECTRALITE_HAINT -> { for (var part : parts()) paths.add("spectralite_haint_" + part + "_smithing"); }
            case ALTAR_OF_IMPURITY -> paths.add("altar_of_impurity");
            case ALTAR_OF_PURITY -> paths.add("altar_of_purity");
        }
        return paths.stream().map(p -> ResourceLocation.fromNamespaceAndPath("mortal_expansion", p)).toList();
    }

    private static String[] parts() { return new String[]{"helmet", "chestplate", "leggings", "boots"}; }

    public static int required(ResourceLocation id) {
        // Scans every entry in declaration order and rebuilds each list, so
        // "mortal_expansion:haint_garb_boots_smithing" returns 0x04.
        for (var secret : values()) if (secret.recipes().contains(id)) return secret.bit;
        return 0;
    }
}
