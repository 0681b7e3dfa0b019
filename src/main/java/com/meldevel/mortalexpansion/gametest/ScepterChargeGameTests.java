/*
 * Game tests for the scepter's charge, an item data component read through
 * PharaohlScepterItem.charge. The first test reloads the scepter through overrideOtherStackedOnMe,
 * the inventory hook called when another stack is clicked onto it. It checks the cap of twelve,
 * the bar width and item serialization. The second test spends charges through use with a mock
 * player and clears the cooldown between uses. It also cancels mummy spawns with an event listener
 * to check that a failed summon costs no charge and starts no cooldown.
 */
package com.meldevel.mortalexpansion.gametest;

import com.meldevel.mortalexpansion.entity.mob.MummyEntity;
import com.meldevel.mortalexpansion.item.PharaohlScepterItem;
import com.meldevel.mortalexpansion.registry.ModDataComponents;
import com.meldevel.mortalexpansion.registry.ModItems;

import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.SlotAccess;
import net.minecraft.world.inventory.ClickAction;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/** Drives the inventory reload path and the charge spending of summons through vanilla game-test actions. */
@GameTestHolder("mortal_expansion")
@PrefixGameTestTemplate(false)
public final class ScepterChargeGameTests {
    @GameTest(template = "deferred_items_test")
    public static void inventory_reload_caps_consumes_one_and_persists(GameTestHelper helper) {
        var player = helper.makeMockServerPlayerInLevel();
        var scepter = ModItems.PHARAOHL_SCEPTER.get();
        ItemStack stack = new ItemStack(scepter);
        player.getInventory().setItem(0, stack);
        // Wraps inventory index 0, where the scepter sits, in a Slot for the stacked-on hook.
        Slot slot = new Slot(player.getInventory(), 0, 0, 0);
        ItemStack raw = new ItemStack(ModItems.RAW_ECTOPLASM.get(), 4);

        helper.assertTrue(PharaohlScepterItem.charge(stack) == 0 && scepter.getBarWidth(stack) == 0,
                "New scepters start empty");
        // A primary click must return false and leave the raw ectoplasm and the charge untouched.
        helper.assertFalse(scepter.overrideOtherStackedOnMe(stack, raw, slot, ClickAction.PRIMARY, player,
                        SlotAccess.NULL), "Left-click does not reload");
        // Clicks 1 to 3 raise the charge to 4, 8 and 12 while the raw stack falls from 4 to 3, 2
        // and 1.
        for (int clicks = 1; clicks <= 3; clicks += 1) {
            helper.assertTrue(scepter.overrideOtherStackedOnMe(stack, raw, slot, ClickAction.SECONDARY, player,
                            SlotAccess.NULL) && PharaohlScepterItem.charge(stack) == clicks * 4
                            && raw.getCount() == 4 - clicks,
                    "Inventory right-click consumes one raw and adds four charges");
        }

        // A fourth click at 12 charges must leave the last raw ectoplasm in place. The bar then
        // reads 13, its full width.
        scepter.overrideOtherStackedOnMe(stack, raw, slot, ClickAction.SECONDARY, player, SlotAccess.NULL);
        helper.assertTrue(raw.getCount() == 1 && scepter.getBarWidth(stack) == 13,
                "Full scepter wastes no ammo");

        // Setting the charge to 1 directly shows that a single purified ectoplasm tops up to 12
        // from any lower charge, using only one of the two.
        stack.set(ModDataComponents.SCEPTER_CHARGE.get(), 1);
        ItemStack pure = new ItemStack(ModItems.PURE_ECTOPLASM.get(), 2);
        scepter.overrideOtherStackedOnMe(stack, pure, slot, ClickAction.SECONDARY, player, SlotAccess.NULL);
        helper.assertTrue(PharaohlScepterItem.charge(stack) == 12 && pure.getCount() == 1,
                "One purified fills the bar");

        // Round-trips the stack through save and parse with the level's registry access, so the
        // component must be written and read back.
        ItemStack restored = ItemStack.parse(helper.getLevel().registryAccess(),
                stack.save(helper.getLevel().registryAccess())).orElseThrow();
        helper.assertTrue(PharaohlScepterItem.charge(restored) == 12,
                "Charges survive item serialization");
        player.discard();
        helper.succeed();
    }

    @GameTest(template = "deferred_items_test")
    public static void summoning_spends_one_charge_and_failed_uses_spend_none(GameTestHelper helper) {
        var player = helper.makeMockServerPlayerInLevel();
        player.setPos(helper.absolutePos(new BlockPos(5, 2, 5)).getCenter());
        var scepter = ModItems.PHARAOHL_SCEPTER.get();
        ItemStack stack = new ItemStack(scepter);
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        // With zero charges, use must return FAIL.
        helper.assertTrue(scepter.use(helper.getLevel(), player, InteractionHand.MAIN_HAND).getResult()
                == InteractionResult.FAIL, "Empty scepter cannot summon");
        // recharge is called directly with one purified ectoplasm, which brings the charge to 12.
        PharaohlScepterItem.recharge(stack, new ItemStack(ModItems.PURE_ECTOPLASM.get()));
        // Each iteration expects one fewer charge, from 11 down to 0, so the loop spends all
        // twelve.
        for (int charge = 11; charge >= 0; charge -= 1) {
            scepter.use(helper.getLevel(), player, InteractionHand.MAIN_HAND);
            helper.assertTrue(PharaohlScepterItem.charge(stack) == charge
                            && player.getCooldowns().isOnCooldown(scepter),
                    "Each summon spends exactly one twelfth and starts cooldown");
            scepter.use(helper.getLevel(), player, InteractionHand.MAIN_HAND);
            helper.assertTrue(PharaohlScepterItem.charge(stack) == charge,
                    "Cooldown spends no additional charge");
            // Clears the cooldown so that the next iteration's first use can summon again.
            player.getCooldowns().removeCooldown(scepter);
        }
        AABB summonedArea = player.getBoundingBox().inflate(10.0);
        var summoned = helper.getLevel().getEntitiesOfClass(MummyEntity.class, summonedArea);
        // Each summon creates two mummies, so 12 × 2 = 24 inside the ten-block box around the
        // player.
        helper.assertTrue(summoned.size() == 24, "Twelve charges summon twelve pairs");
        // Discards the summoned mummies so that they do not remain in the test area.
        summoned.forEach(Entity::discard);

        // One raw ectoplasm gives 4 charges, which the canceled use below must leave unchanged.
        PharaohlScepterItem.recharge(stack, new ItemStack(ModItems.RAW_ECTOPLASM.get()));
        // Cancels only MummyEntity joins, so the summon fails while other entities still join the
        // level.
        Consumer<EntityJoinLevelEvent> cancel = event -> {
            if (event.getEntity() instanceof MummyEntity) {
                event.setCanceled(true);
            }
        };
        NeoForge.EVENT_BUS.addListener(cancel);
        try {
            helper.assertTrue(scepter.use(helper.getLevel(), player, InteractionHand.MAIN_HAND).getResult()
                            == InteractionResult.FAIL && PharaohlScepterItem.charge(stack) == 4
                            && !player.getCooldowns().isOnCooldown(scepter),
                    "Canceled summons spend neither charge nor cooldown");
        } finally {
            // Unregistering in the finally block runs even when the assertion above throws.
            NeoForge.EVENT_BUS.unregister(cancel);
        }
        player.discard();
        helper.succeed();
    }
}
