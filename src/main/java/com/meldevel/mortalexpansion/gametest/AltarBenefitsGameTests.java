/*
 * Game tests for the Altar of Purity's haunt benefits: blessing the next offering so its burn time
 * grows by half, and gifting one Holy Salt into the input slot. Each test places an altar at a
 * fixed spot in the template and, where needed, a mock survival player at the altar's centre at
 * Supernatural tier. Burning is advanced by calling the altar's server tick directly instead of
 * waiting for game ticks. Burn time that has no setter is changed by saving the block entity,
 * editing the tag and loading it back.
 */
package com.meldevel.mortalexpansion.gametest;

import com.meldevel.mortalexpansion.blockentity.AltarOfPurityBlockEntity;
import com.meldevel.mortalexpansion.haunt.HauntTier;
import com.meldevel.mortalexpansion.haunt.PlayerHauntManager;
import com.meldevel.mortalexpansion.haunt.effects.HauntEffectKind;
import com.meldevel.mortalexpansion.haunt.effects.HauntEffects;
import com.meldevel.mortalexpansion.haunt.effects.HauntEventController;
import com.meldevel.mortalexpansion.haunt.effects.HauntProtection;
import com.meldevel.mortalexpansion.registry.ModBlocks;
import com.meldevel.mortalexpansion.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/**
 * Tests register under the mod namespace, and the template name is used without a class prefix.
 */
@GameTestHolder("mortal_expansion")
@PrefixGameTestTemplate(false)
public final class AltarBenefitsGameTests {
    private static AltarOfPurityBlockEntity altar(GameTestHelper h) {
        h.setBlock(new BlockPos(7, 2, 7), ModBlocks.ALTAR_OF_PURITY.get());
        // The relative test position must be made absolute before the block entity can be read
        // from the level.
        return (AltarOfPurityBlockEntity) h.getLevel().getBlockEntity(h.absolutePos(new BlockPos(7, 2, 7)));
    }

    private static ServerPlayer player(GameTestHelper h, AltarOfPurityBlockEntity a) {
        ServerPlayer p = h.makeMockServerPlayerInLevel();
        p.setGameMode(GameType.SURVIVAL);
        p.setPos(a.getBlockPos().getCenter());
        PlayerHauntManager.setTier(p, HauntTier.SUPERNATURAL);
        return p;
    }

    private static void tick(GameTestHelper h, AltarOfPurityBlockEntity a) {
        AltarOfPurityBlockEntity.serverTick(h.getLevel(), a.getBlockPos(), a.getBlockState(), a);
    }

    @GameTest(template = "deferred_items_test")
    public static void benefit_roll_blesses_one_offering_without_spending_extra_items_or_risk_cooldown(GameTestHelper h) {
        AltarOfPurityBlockEntity a = altar(h);
        ServerPlayer p = player(h, a);
        a.getItems().setStackInSlot(0, new ItemStack(ModItems.HOLY_SALT.get(), 2));
        p.setItemSlot(EquipmentSlot.HEAD, new ItemStack(ModItems.GHOST_GARB_HELMET.get()));
        p.setItemSlot(EquipmentSlot.CHEST, new ItemStack(ModItems.GHOST_GARB_CHESTPLATE.get()));
        p.setItemSlot(EquipmentSlot.LEGS, new ItemStack(ModItems.GHOST_GARB_LEGGINGS.get()));
        p.setItemSlot(EquipmentSlot.FEET, new ItemStack(ModItems.GHOST_GARB_BOOTS.get()));
        // The player wears the full garb and counts as protected, yet the blessing event must
        // still succeed.
        h.assertTrue(HauntProtection.protectedPlayer(p) && HauntEventController.tryEffect(p, HauntEffectKind.OFFERING_BLESSING),
                "Garb does not suppress the positive offering event");
        h.assertTrue(a.hasBlessedOffering() && HauntEventController.ready(p, true) && !HauntEventController.ready(p, false),
                "Benefit starts only its own cooldown");
        tick(h, a);
        // 1799 is 1800 ticks (1200 × 1.5 for the blessed salt) minus the one tick just run; one of
        // the two salts is used up.
        h.assertTrue(a.getBurnTicks() == 1799 && a.getItems().getStackInSlot(0).getCount() == 1 && !a.hasBlessedOffering(),
                "One consumed salt grants 50 percent extra time exactly once");
        for (int i = 0; i < 250; i++) {
            tick(h, a);
        }
        // 1799 − 250 + 1200 = 2749: the second salt is consumed during these ticks and adds the
        // plain 1200 without the bonus.
        h.assertTrue(a.getBurnTicks() == 2749, "The subsequent offering has its ordinary duration");
        p.discard();
        h.succeed();
    }

    @GameTest(template = "deferred_items_test")
    public static void gifts_are_real_items_and_shared_chunk_cooldown_prevents_repeat_players(GameTestHelper h) {
        AltarOfPurityBlockEntity a = altar(h);
        ServerPlayer p = player(h, a);
        h.assertTrue(HauntEffects.perform(p, HauntEffectKind.OFFERING_GIFT), "Gift event finds a loaded nearby altar");
        // The slot started empty, so exactly one salt must land there.
        h.assertTrue(a.getItems().getStackInSlot(0).is(ModItems.HOLY_SALT.get())
                && a.getItems().getStackInSlot(0).getCount() == 1, "One real Holy Salt is delivered to input");
        ServerPlayer other = player(h, a);
        // The second player is new but stands at the same altar, so only a cooldown not tied to
        // the first player can refuse them.
        h.assertFalse(HauntEffects.perform(other, HauntEffectKind.OFFERING_GIFT), "Another player cannot bypass shared world cooldown");
        h.assertTrue(a.getItems().getStackInSlot(0).getCount() == 1, "Blocked gift cannot duplicate materials");
        p.discard();
        other.discard();
        h.succeed();
    }

    @GameTest(template = "deferred_items_test")
    public static void unavailable_altars_storage_and_existing_blessings_fail_without_mutating(GameTestHelper h) {
        AltarOfPurityBlockEntity a = altar(h);
        ServerPlayer p = player(h, a);
        h.assertFalse(a.blessNextOffering(), "Empty input cannot receive a burn blessing");
        // Two logs occupy the input, so a salt gift could only succeed by replacing them.
        a.getItems().setStackInSlot(0, new ItemStack(ModItems.SPIRITWOOD_LOG.get(), 2));
        h.assertFalse(a.addOfferingGift(), "Gift never overwrites another offering type");
        h.assertTrue(a.getItems().getStackInSlot(0).getCount() == 2, "Incompatible input remains intact");
        // 64 salts fill the slot, leaving no room for the gift.
        a.getItems().setStackInSlot(0, new ItemStack(ModItems.HOLY_SALT.get(), 64));
        h.assertFalse(a.addOfferingGift(), "Full input refuses the gift without losing items");
        CompoundTag tag = a.saveWithoutMetadata(h.getLevel().registryAccess());
        // 72000 burn ticks leave no room for the bonus, so the blessing must be refused.
        tag.putInt("BurnTicks", 72000);
        a.loadAdditional(tag, h.getLevel().registryAccess());
        h.assertFalse(a.blessNextOffering(), "Full reserve refuses a bonus that cannot fit");
        // With burn time back at 0 and salt still in the input, the first blessing succeeds and
        // the second must fail.
        tag.putInt("BurnTicks", 0);
        a.loadAdditional(tag, h.getLevel().registryAccess());
        h.assertTrue(a.blessNextOffering() && !a.blessNextOffering(), "Pending blessings cannot stack");
        // Moving 50,000 blocks along x and z takes the player far from the altar, so the gift must
        // fail.
        p.setPos(p.position().add(50_000.0D, 0.0D, 50_000.0D));
        h.assertFalse(HauntEffects.perform(p, HauntEffectKind.OFFERING_GIFT), "Absent/out-of-range altars cannot produce fake success");
        p.discard();
        h.succeed();
    }

    @GameTest(template = "deferred_items_test")
    public static void pending_blessing_survives_save_then_clears_on_consumption(GameTestHelper h) {
        AltarOfPurityBlockEntity a = altar(h);
        a.getItems().setStackInSlot(0, new ItemStack(ModItems.PURE_ECTOPLASM.get()));
        h.assertTrue(a.blessNextOffering(), "Purified offering receives blessing");
        CompoundTag tag = a.saveWithoutMetadata(h.getLevel().registryAccess());
        a.loadAdditional(tag, h.getLevel().registryAccess());
        h.assertTrue(a.hasBlessedOffering(), "Pending blessing is persistent");
        tick(h, a);
        // 3599 is 3600 ticks (180 seconds at 20 ticks per second, 1.5 × 2400) minus the tick just
        // run.
        h.assertTrue(a.getBurnTicks() == 3599 && !a.hasBlessedOffering(), "Purified fuel adds 180 seconds rather than 120");
        // Saving again after the offering is burned checks that the cleared flag is what gets
        // stored.
        tag = a.saveWithoutMetadata(h.getLevel().registryAccess());
        a.loadAdditional(tag, h.getLevel().registryAccess());
        h.assertFalse(a.hasBlessedOffering(), "Used blessing does not reappear after loading");
        h.succeed();
    }
}
