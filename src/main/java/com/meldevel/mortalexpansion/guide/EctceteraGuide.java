/*
 * Holds the fixed, ordered chapter table of the guide book and derives from it which chapters a
 * book shows and where each one starts. The filtered lists returned by chapters feed contentsPages
 * and firstPage. Those two number pages by the list's own order, so a chapter's first page depends
 * on which earlier chapters were filtered out.
 */
package com.meldevel.mortalexpansion.guide;

import java.util.List;

public final class EctceteraGuide {
    public static final int CHAPTERS_PER_CONTENTS_PAGE = 5;

    private EctceteraGuide() {}

    public record Chapter(String key, int pages, int tier) {}

    /**
     * List order is book order; the 30 entries give contentsPages(CHAPTERS) = 6.
     */
    public static final List<Chapter> CHAPTERS = List.of(
        new Chapter("first_steps", 4, 0), new Chapter("haunt", 7, 0), new Chapter("personal", 10, 0),
        new Chapter("biomes", 4, 0), new Chapter("haunt_events", 4, 0), new Chapter("unlock_bone", 1, 0),
        new Chapter("graves", 10, 1), new Chapter("intangibles", 4, 1), new Chapter("creatures", 4, 1),
        new Chapter("spiritwells", 5, 1), new Chapter("unlock_raw", 2, 1), new Chapter("ectoplasm", 4, 2),
        new Chapter("cauldrons", 6, 2), new Chapter("salt", 2, 2), new Chapter("emf_reader", 4, 2),
        new Chapter("torches", 2, 2), new Chapter("insight", 2, 2), new Chapter("ectothread", 1, 2),
        new Chapter("equipment", 7, 2), new Chapter("ghost_garb", 3, 2), new Chapter("furnaces", 5, 2),
        new Chapter("unlock_pure", 2, 2), new Chapter("sanctified", 4, 3), new Chapter("wards", 4, 3),
        new Chapter("ectchantment", 6, 3), new Chapter("generators", 4, 3), new Chapter("station", 4, 3),
        new Chapter("haint_garb", 3, 3), new Chapter("scepter", 2, 3), new Chapter("mastery", 1, 3));

    /**
     * Clamps the tier to 0..MAX_TIER, so -1 yields only the tier-0 chapters and 9 yields all 30;
     * secret bits are not checked here.
     */
    public static List<Chapter> chapters(int tier) {
        int bounded = Math.clamp(tier, 0, EctceteraProgression.MAX_TIER);
        return CHAPTERS.stream().filter(chapter -> chapter.tier() <= bounded).toList();
    }

    public static List<Chapter> chapters(int tier, int secrets) {
        // The tier is used unclamped. haint_garb, a tier-3 chapter, also passes for tier 2 or
        // above when bit 4 is set, and the switch then drops each secret chapter whose bit is
        // clear. Example: tier 2 with secrets 6 keeps ghost_garb and haint_garb but drops
        // ectothread.
        return CHAPTERS.stream()
            .filter(chapter -> chapter.tier() <= tier || tier >= 2 && chapter.key().equals("haint_garb")
                && (secrets & 4) != 0).filter(chapter -> switch (chapter.key()) {
                    case "ectothread" -> (secrets & 1) != 0;
                    case "ghost_garb" -> (secrets & 2) != 0;
                    case "haint_garb" -> (secrets & 4) != 0;
                    default -> true;
                }).toList();
    }

    /**
     * Ceiling division: 6 chapters need 2 contents pages, and an empty list needs 0.
     */
    public static int contentsPages(List<Chapter> chapters) {
        return (chapters.size() + CHAPTERS_PER_CONTENTS_PAGE - 1) / CHAPTERS_PER_CONTENTS_PAGE;
    }

    /**
     * Numbering starts with one page, then the contents pages, then every earlier chapter's pages.
     * For the six tier-0 chapters, chapter 0 starts on page 3 and chapter 2 on 3 + 4 + 7 = 14. An
     * index above the list size throws.
     */
    public static int firstPage(List<Chapter> chapters, int chapter) {
        int page = 1 + contentsPages(chapters);
        for (int i = 0; i < chapter; i++) page += chapters.get(i).pages();
        return page;
    }
}
