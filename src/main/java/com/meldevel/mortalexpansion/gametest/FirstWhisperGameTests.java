/*
 * Game tests for the first Spectral Insight whisper cover a new player's starting Haunt and the
 * forced insight effect. They check that this effect reveals only the research station recipe on
 * an unupgraded starting book, and that whispered knowledge survives a book tier change and a save
 * and load.
 */
package com.meldevel.mortalexpansion.gametest;

import com.meldevel.mortalexpansion.guide.EctceteraProgression;
import com.meldevel.mortalexpansion.guide.EctceteraResearchMap;
import com.meldevel.mortalexpansion.guide.InsightSecret;
import com.meldevel.mortalexpansion.guide.SpectralInsight;
import com.meldevel.mortalexpansion.haunt.HauntTier;
import com.meldevel.mortalexpansion.haunt.PlayerHauntManager;
import com.meldevel.mortalexpansion.haunt.effects.HauntEffectKind;
import com.meldevel.mortalexpansion.haunt.effects.HauntEventController;
import com.meldevel.mortalexpansion.registry.ModAttachments;
import com.meldevel.mortalexpansion.registry.ModDataComponents;

import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

@GameTestHolder("mortal_expansion")
@PrefixGameTestTemplate(false)
public final class FirstWhisperGameTests {

    @GameTest(template = "deferred_items_test")
    public static void starter_book_whispers_research_first_without_becoming_aware(GameTestHelper h) {
        ServerPlayer p = h.makeMockServerPlayerInLevel();
        // EctceteraProgression.book(0) builds a tier-0 starting book, which is put in inventory
        // slot 0 where the player holds it.
        ItemStack book = EctceteraProgression.book(0);
        p.getInventory().setItem(0, book);
        // A fresh mock player is expected to be at the NATURAL tier with value 15, with no
        // commands run.
        h.assertTrue(PlayerHauntManager.getTier(p) == HauntTier.NATURAL
                && PlayerHauntManager.getValue(p) == 15,
                "New players start at Natural midpoint without commands");

        ResourceLocation recipe = InsightSecret.MORTALITY_RESEARCH_STATION.recipes().getFirst();
        h.assertFalse(SpectralInsight.canCraft(p, recipe), "Station remains a secret until its whisper");
        // tryEffect forces the SPECTRAL_INSIGHT effect, and it must be allowed at Natural Haunt.
        h.assertTrue(HauntEventController.tryEffect(p, HauntEffectKind.SPECTRAL_INSIGHT),
                "Natural Haunt can choose the pre-aware whispered effect");
        // The expected secret value becomes 64 while the book stays at tier 0, and the station
        // recipe becomes craftable.
        h.assertTrue(EctceteraProgression.tier(book) == 0
                && SpectralInsight.secrets(book) == 64
                && SpectralInsight.canCraft(p, recipe),
                "Only research is revealed without upgrading the book");
        // A direct perform now returns false, because further secrets require awareness, which a
        // Natural player lacks.
        h.assertFalse(SpectralInsight.perform(p), "Subsequent secrets still require awareness");
        h.assertTrue(EctceteraResearchMap.unlocked("mortality_research_station", 0, 64),
                "Starting book displays its learned research entry");

        // Verify legacy players retain their saved Void value.
        PlayerHauntManager.setValue(p, 0);
        // The save is taken with value 0. The tier is then changed so that the load has to restore
        // the 0 and must not keep or reset to the default 15.
        CompoundTag oldSave = p.saveWithoutId(new CompoundTag());
        PlayerHauntManager.setTier(p, HauntTier.DEMONIC);
        p.load(oldSave);
        h.assertTrue(PlayerHauntManager.getValue(p) == 0,
                "Existing saved Void values are not reset to the new default");
        p.discard();
        h.succeed();
    }

    @GameTest(template = "deferred_items_test")
    public static void research_whisper_stays_known_through_book_upgrades_and_save(GameTestHelper h) {
        ServerPlayer p = h.makeMockServerPlayerInLevel();
        ItemStack book = EctceteraProgression.book(0);
        p.getInventory().setItem(0, book);
        // ELDRITCH tier lets perform run. The first call handles the research secret, and after
        // the book is raised to tier 2 the second call must succeed and make the value 65.
        PlayerHauntManager.setTier(p, HauntTier.ELDRITCH);
        SpectralInsight.perform(p);
        book.set(ModDataComponents.ECTCETERA_TIER.get(), 2);
        h.assertTrue(SpectralInsight.perform(p) && SpectralInsight.secrets(book) == 65,
                "Awakened book continues into weaving after its first research secret");

        CompoundTag saved = p.saveWithoutId(new CompoundTag());
        // Zeroing the knowledge attachment before loading proves that the value 65 comes back from
        // the save data.
        p.setData(ModAttachments.ECTCETERA_KNOWLEDGE, 0);
        p.load(saved);
        h.assertTrue(p.getData(ModAttachments.ECTCETERA_KNOWLEDGE) == 65,
                "Seven-bit knowledge preserves old and whispered secrets");
        p.discard();
        h.succeed();
    }
}
