/*
 * Game tests for how full spectral armour sets interact with haunt risk rolls. For each of three
 * sets, a fresh mock player at Eldritch tier calls rollPool with true until ready(p, true) turns
 * false. The test then checks the protection tag for a 1200-tick risk cooldown and no active
 * duration, checks that no ghost was queued and that a further roll leaves the tag unchanged, and
 * checks that a benefit can still fire. The second test checks that Void tier rolls, and one
 * failed Eldritch chance roll, leave the risk side ready.
 */
package com.meldevel.mortalexpansion.gametest;

import com.meldevel.mortalexpansion.haunt.HauntTier;
import com.meldevel.mortalexpansion.haunt.PlayerHauntManager;
import com.meldevel.mortalexpansion.haunt.effects.HauntEffectKind;
import com.meldevel.mortalexpansion.haunt.effects.HauntEventController;
import com.meldevel.mortalexpansion.haunt.effects.HauntEventData;
import com.meldevel.mortalexpansion.haunt.effects.HauntProtection;
import com.meldevel.mortalexpansion.registry.ModItems;

import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

@GameTestHolder("mortal_expansion")
@PrefixGameTestTemplate(false)
public final class GarbFeedbackGameTests {
    /**
     * Expects at least four items in helmet, chestplate, leggings, boots order; fewer throws
     * ArrayIndexOutOfBoundsException and any extra items are ignored.
     */
    private static void equip(ServerPlayer p, Item... pieces) {
        EquipmentSlot[] slots = {
                EquipmentSlot.HEAD,
                EquipmentSlot.CHEST,
                EquipmentSlot.LEGS,
                EquipmentSlot.FEET};
        for (int i = 0; i < 4; i++) {
            p.setItemSlot(slots[i], new ItemStack(pieces[i]));
        }
    }

    @GameTest(template = "deferred_items_test")
    public static void all_spectral_sets_roll_and_prevent_risks_without_spending_benefit_cooldown(
            GameTestHelper h) {
        // Each row is one full set, listed in the same head-to-feet order that equip assigns to
        // slots.
        Item[][] sets = {
                {ModItems.GHOST_GARB_HELMET.get(), ModItems.GHOST_GARB_CHESTPLATE.get(),
                        ModItems.GHOST_GARB_LEGGINGS.get(), ModItems.GHOST_GARB_BOOTS.get()},
                {ModItems.HAINT_GARB_HELMET.get(), ModItems.HAINT_GARB_CHESTPLATE.get(),
                        ModItems.HAINT_GARB_LEGGINGS.get(), ModItems.HAINT_GARB_BOOTS.get()},
                {ModItems.SPECTRALITE_HAINT_HELMET.get(), ModItems.SPECTRALITE_HAINT_CHESTPLATE.get(),
                        ModItems.SPECTRALITE_HAINT_LEGGINGS.get(), ModItems.SPECTRALITE_HAINT_BOOTS.get()}};
        for (Item[] set : sets) {
            // A new player for each set keeps cooldowns and protection state from the previous set
            // from carrying over.
            ServerPlayer p = h.makeMockServerPlayerInLevel();
            equip(p, set);
            PlayerHauntManager.setTier(p, HauntTier.ELDRITCH);
            // Roll Eldritch risks until a protected one starts the risk cooldown.
            // Success must not spend the benefit cooldown.
            p.getRandom().setSeed(42L);
            // The level-wide pending ghost count is recorded before rolling, so the assertion
            // below can show that rolling added none.
            long pending = HauntEventData.get(h.getLevel()).pendingGhosts();
            // The loop stops once the risk side is no longer ready; the 1000 cap ends the test
            // instead of looping forever if that never happens.
            for (int i = 0; i < 1000 && HauntEventController.ready(p, true); i++) {
                HauntEventController.rollPool(p, true);
            }
            CompoundTag state = HauntProtection.state(p);
            long now = HauntProtection.now(p);
            // The cooldown must end exactly 1200 ticks after the current time from
            // HauntProtection's own clock; for example, now = 5000 requires CooldownUntil = 6200.
            h.assertTrue(state.getLong("CooldownUntil") == now + 1200L,
                    "A successful protected roll starts normal risk cooldown");
            h.assertTrue(state.getLong("ActiveUntil") == now
                            && HauntEventController.ready(p, false),
                    "No negative active duration and independent benefits remain ready");
            h.assertTrue(HauntEventData.get(h.getLevel()).pendingGhosts() == pending,
                    "Blocked rolls cannot queue ghosts");
            // A copy keeps the current contents, so any change made by the next roll shows up in
            // the equality check.
            CompoundTag before = state.copy();
            HauntEventController.rollPool(p, true);
            h.assertTrue(HauntProtection.state(p).equals(before),
                    "Cooldown prevents repeated notification rolls");
            // tryEffect with GOOD_POTION must succeed even while the risk cooldown is running.
            h.assertTrue(HauntEventController.tryEffect(p, HauntEffectKind.GOOD_POTION),
                    "Gear still permits independent benefits");
            p.discard();
        }
        h.succeed();
    }

    @GameTest(template = "deferred_items_test")
    public static void void_and_failed_rolls_do_not_report_prevention(GameTestHelper h) {
        ServerPlayer p = h.makeMockServerPlayerInLevel();
        equip(p, ModItems.GHOST_GARB_HELMET.get(), ModItems.GHOST_GARB_CHESTPLATE.get(),
                ModItems.GHOST_GARB_LEGGINGS.get(), ModItems.GHOST_GARB_BOOTS.get());
        PlayerHauntManager.setTier(p, HauntTier.VOID);
        // Twenty risk rolls at Void tier must leave the risk side ready, so none of them set a
        // cooldown.
        for (int i = 0; i < 20; i++) {
            HauntEventController.rollPool(p, true);
        }
        h.assertTrue(HauntEventController.ready(p, true), "Void never produces a prevented risk");

        PlayerHauntManager.setTier(p, HauntTier.ELDRITCH);
        // The same seed as in the first test is used, and this test expects the first single
        // Eldritch roll on it to fail its chance check.
        p.getRandom().setSeed(42L);
        HauntEventController.rollPool(p, true);
        h.assertTrue(HauntEventController.ready(p, true),
                "Failed chance roll does not create feedback or cooldown");
        p.discard();
        h.succeed();
    }
}
