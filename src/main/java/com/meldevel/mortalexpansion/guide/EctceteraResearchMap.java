/*
 * Builds the research map's nodes one category at a time and answers whether a node is unlocked.
 * Categories 0 to 3 take the guide chapters of that tier, and category 4 gathers the secret
 * chapters. Each category then appends map-only nodes that are absent from
 * EctceteraGuide.CHAPTERS. unlocked handles those extra keys one by one and sends chapter keys to
 * EctceteraGuide.chapters, while secret gives the bit a key needs.
 */
package com.meldevel.mortalexpansion.guide;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Presentation graph for the research map. It contains no item vocabulary. */
public final class EctceteraResearchMap {
    public record Node(EctceteraGuide.Chapter chapter, String parent, int x, int y) {}

    /**
     * Maps each node key to its parent key; an empty string marks a root, and keys missing here
     * also become roots.
     */
    private static final Map<String, String> LINKS = Map.ofEntries(
        Map.entry("mortality_research_station", ""), Map.entry("altar_of_impurity", "insight"),
        Map.entry("altar_of_purity", "altar_of_impurity"),
        Map.entry("haunt", "first_steps"), Map.entry("personal", "haunt"), Map.entry("biomes", "haunt"),
        Map.entry("haunt_events", "personal"), Map.entry("unlock_bone", "haunt_events"),
        Map.entry("grave_porting", "spiritwells"), Map.entry("intangibles", "graves"),
        Map.entry("creatures", "intangibles"), Map.entry("spiritwells", "graves"),
        Map.entry("unlock_raw", "creatures"), Map.entry("ecto_infrastructure", "cauldrons"),
        Map.entry("wisp_o_lantern", "ectoplasm"), Map.entry("cauldrons", "ectoplasm"),
        Map.entry("salt", "cauldrons"), Map.entry("emf_reader", "salt"), Map.entry("torches", "ectoplasm"),
        Map.entry("insight", "ectoplasm"), Map.entry("purified_dreamcatcher", "dreamcatcher"),
        Map.entry("dreamcatcher", "ectothread"), Map.entry("ectothread", "insight"),
        Map.entry("equipment", "ectoplasm"), Map.entry("ghost_garb", "ectothread"),
        Map.entry("furnaces", "salt"), Map.entry("unlock_pure", "cauldrons"),
        Map.entry("mortal_golem", "sanctified"), Map.entry("wards", "sanctified"),
        Map.entry("ectchantment", "sanctified"), Map.entry("generators", "ectchantment"),
        Map.entry("station", "ectchantment"), Map.entry("scepter", "station"),
        Map.entry("mastery", "wards"));

    private EctceteraResearchMap() {}

    public static List<Node> nodes(int category) {
        // Category 4 takes insight plus every chapter with a secret bit; other categories take
        // that tier minus those chapters. haint_garb is drawn with 2 pages instead of its 3.
        var chapters = EctceteraGuide.CHAPTERS.stream()
            .filter(ch -> category == 4 ? ch.key().equals("insight") || secret(ch.key()) != 0
                : ch.tier() == category && !ch.key().equals("insight") && secret(ch.key()) == 0)
            .map(ch -> ch.key().equals("haint_garb") ? new EctceteraGuide.Chapter(ch.key(), 2, ch.tier()) : ch)
            .toList();
        if (category == 1) { var expanded = new ArrayList<>(chapters); expanded.add(new EctceteraGuide.Chapter("grave_porting", 3, 1)); chapters = List.copyOf(expanded); }
        if (category == 2) { var expanded = new ArrayList<>(chapters); expanded.add(new EctceteraGuide.Chapter("wisp_o_lantern", 3, 2)); expanded.add(new EctceteraGuide.Chapter("ecto_infrastructure", 4, 2)); chapters = List.copyOf(expanded); }
        if (category == 3) { var expanded = new ArrayList<>(chapters); expanded.add(new EctceteraGuide.Chapter("mortal_golem", 6, 3)); chapters = List.copyOf(expanded); }
        // Category 4 ends with 10 nodes: mortality_research_station first, then insight,
        // ectothread, ghost_garb and haint_garb in table order, then the five appended keys.
        if (category == 4) { var grouped = new ArrayList<>(chapters); grouped.add(0, new EctceteraGuide.Chapter("mortality_research_station", 1, 0)); grouped.add(new EctceteraGuide.Chapter("dreamcatcher", 1, 2)); grouped.add(new EctceteraGuide.Chapter("purified_dreamcatcher", 1, 2)); grouped.add(new EctceteraGuide.Chapter("spectralite_haint", 1, 3)); grouped.add(new EctceteraGuide.Chapter("altar_of_impurity", 1, 2)); grouped.add(new EctceteraGuide.Chapter("altar_of_purity", 1, 3)); chapters = List.copyOf(grouped); }
        var nodes = new ArrayList<Node>();
        // Nodes are laid out three per row with x = 45 + (i % 3) * 125 and y = 40 + (i / 3) * 90,
        // so index 5 sits at (295, 130). haint_garb and spectralite_haint get their parents here
        // because LINKS has no entry for them.
        for (int i = 0; i < chapters.size(); i++) nodes.add(new Node(chapters.get(i),
            chapters.get(i).key().equals("haint_garb") ? "ghost_garb"
                : chapters.get(i).key().equals("spectralite_haint") ? "haint_garb"
                : LINKS.getOrDefault(chapters.get(i).key(), ""), 45 + i % 3 * 125, 40 + i / 3 * 90));
        return List.copyOf(nodes);
    }

    /**
     * Map-only keys are checked directly by tier and secret bit, and mortality_research_station
     * needs only bit 64 at any tier. Any other key is unlocked only if it appears in the clamped,
     * secret-filtered chapter list, so an unknown key gives false.
     */
    public static boolean unlocked(String key, int tier, int secrets) {
        if (key.equals("ecto_infrastructure")) return tier >= 2;
        if (key.equals("grave_porting")) return tier >= 1;
        if (key.equals("mortal_golem")) return tier >= 3;
        if (key.equals("wisp_o_lantern")) return tier >= 2;
        if (key.equals("dreamcatcher") || key.equals("purified_dreamcatcher")) return tier >= 2 && (secrets & 1) != 0;
        if (key.equals("mortality_research_station")) return (secrets & 64) != 0;
        if (key.equals("altar_of_impurity")) return tier >= 2 && (secrets & 16) != 0;
        if (key.equals("altar_of_purity")) return tier >= 3 && (secrets & 32) != 0;
        if (key.equals("spectralite_haint")) return tier >= 3 && (secrets & 8) != 0;
        return EctceteraGuide.chapters(Math.clamp(tier, 0, EctceteraProgression.MAX_TIER), secrets).stream().anyMatch(ch -> ch.key().equals(key));
    }

    /**
     * The bits equal InsightSecret's bit fields (64 = 0x40). Both dreamcatcher keys share
     * ectothread's bit 1, as ECTOTHREAD's recipes include them, and 0 means no secret is needed.
     */
    public static int secret(String key) {
        return switch (key) {
            case "mortality_research_station" -> 64;
            case "ectothread", "dreamcatcher", "purified_dreamcatcher" -> 1;
            case "ghost_garb" -> 2;
            case "haint_garb" -> 4;
            case "spectralite_haint" -> 8;
            case "altar_of_impurity" -> 16;
            case "altar_of_purity" -> 32;
            default -> 0;
        };
    }
}
