/*
 * Game tests that drive the haunt effect pools through a mock survival player. They check separate
 * cooldowns for the risk and benefit pools, which effect kinds each tier may roll, the spectral
 * weapon damage bonus, pausing a haunt furnace, cleansing by a full ghost garb set, grave whispers
 * and capped spirit encounters. Each test makes its own players with player(). State changes go
 * through the compound read by HauntProtection.state(player) and are written back with the
 * two-argument overload. Players are discarded before succeed().
 */
package com.meldevel.mortalexpansion.gametest;

import com.meldevel.mortalexpansion.blockentity.HauntFurnaceBlockEntity;
import com.meldevel.mortalexpansion.haunt.HauntTier;
import com.meldevel.mortalexpansion.haunt.PlayerHauntManager;
import com.meldevel.mortalexpansion.haunt.effects.AdditionalHauntEffects;
import com.meldevel.mortalexpansion.haunt.effects.HauntEffectKind;
import com.meldevel.mortalexpansion.haunt.effects.HauntEffects;
import com.meldevel.mortalexpansion.haunt.effects.HauntEventController;
import com.meldevel.mortalexpansion.haunt.effects.HauntProtection;
import com.meldevel.mortalexpansion.mixin.HauntFurnaceAccessor;
import com.meldevel.mortalexpansion.registry.ModBlocks;
import com.meldevel.mortalexpansion.registry.ModItems;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.common.damagesource.DamageContainer;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

@GameTestHolder("mortal_expansion")
@PrefixGameTestTemplate(false)
public final class HauntPoolsGameTests {
    /**
     * Puts a mock player in survival at the centre of relative block (7,2,7), lowered by 0.5 so
     * the feet rest on top of the y=1 floor. The fixed random seed of 42 makes random effect
     * outcomes repeat from run to run.
     */
    private static ServerPlayer player(GameTestHelper helper) {
        ServerPlayer player = helper.makeMockServerPlayerInLevel();
        player.setGameMode(GameType.SURVIVAL);
        player.setPos(helper.absolutePos(new BlockPos(7, 2, 7)).getCenter().add(0.0D, -0.5D, 0.0D));
        player.getRandom().setSeed(42L);
        return player;
    }

    /**
     * The 15 by 15 area covers the player spot at (7,2,7) and the blocks placed at (5,2,5) and
     * (6,2,6). That gives the furnace and whisper tests a known empty space around the player.
     */
    private static void floor(GameTestHelper helper) {
        // Lays a stone floor at y=1 and clears the space above it up to y=9.
        for (int x = 0; x < 15; x++) for (int z = 0; z < 15; z++) {
            helper.setBlock(new BlockPos(x, 1, z), Blocks.STONE);
            for (int y = 2; y < 10; y++) helper.setBlock(new BlockPos(x, y, z), Blocks.AIR);
        }
    }

    @GameTest(template = "deferred_items_test")
    public static void pools_have_independent_cooldowns_and_missing_functions_never_trigger(GameTestHelper helper) {
        ServerPlayer player = player(helper);
        // tryEffect needs a nonzero tier: tier 0 yields no choices, as the choices(0, ...)
        // assertion below checks.
        PlayerHauntManager.setTier(player, HauntTier.DEMONIC);

        // The order matters here. A risk fires first, then ready(player, false) must still report
        // the benefit pool as ready, so each pool keeps its own deadline.
        helper.assertTrue(HauntEventController.tryEffect(player, HauntEffectKind.HIT), "Risk succeeds");
        helper.assertTrue(HauntEventController.ready(player, false), "Risk does not spend benefit cooldown");
        helper.assertTrue(HauntEventController.tryEffect(player, HauntEffectKind.GOOD_POTION), "Independent benefit succeeds during risk cooldown");
        helper.assertFalse(HauntEventController.ready(player, false), "Benefit has its own cooldown");

        CompoundTag state = HauntProtection.state(player);
        // 1200 ticks is sixty seconds at 20 ticks per second. Both sides read now(player) within
        // the same tick, so exact equality holds.
        helper.assertTrue(state.getLong("CooldownUntil") == HauntProtection.now(player) + 1200L
                && state.getLong("BenefitCooldownUntil") == HauntProtection.now(player) + 1200L, "Both sixty-second deadlines persist separately");
        // A full save and load round trip; equals compares the whole state compound, not just the
        // two deadline keys.
        var saved = player.saveWithoutId(new CompoundTag());
        player.load(saved);
        helper.assertTrue(HauntProtection.state(player).equals(state), "Both pool deadlines survive save/load");

        // Every kind whose implemented() is false must be barred from the roll even at the top
        // tier (6) and must report failure when performed directly.
        for (HauntEffectKind kind : HauntEffectKind.values()) if (!kind.implemented()) {
            helper.assertFalse(kind.eligible(6, false), "Missing functions are excluded even at Eldritch");
            helper.assertFalse(HauntEffects.perform(player, kind), "No fake success or hint for missing functions");
        }
        // Runs the same checks for both pools: true selects the risk effects and false selects the
        // benefits.
        for (boolean risk : new boolean[]{true, false}) {
            List<HauntEffectKind> low = HauntEventController.choices(1, false, risk);
            // Tier lists are cumulative, so the tier 6 list must contain every entry of the tier 1
            // list.
            helper.assertTrue(HauntEventController.choices(6, false, risk).containsAll(low), "Higher tiers retain earlier effects");
            helper.assertTrue(HauntEventController.choices(0, false, risk).isEmpty(), "Void rolls neither pool");
            helper.assertTrue(HauntEventController.choices(6, false, risk).stream().allMatch(k -> k.negative == risk), "Pools never mix");
        }
        player.discard();
        helper.succeed();
    }

    @GameTest(template = "deferred_items_test")
    public static void empowerment_only_increases_spectral_melee_and_expires(GameTestHelper helper) {
        ServerPlayer player = player(helper);
        ServerPlayer victim = player(helper);
        player.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.IRON_SWORD));
        // Empowerment is refused unless the main hand holds a spectral weapon.
        helper.assertFalse(HauntEffects.perform(player, HauntEffectKind.EMPOWERMENT), "Ordinary weapon is ineligible");

        player.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(ModItems.SPECTRALITE_SWORD.get()));
        helper.assertTrue(HauntEffects.perform(player, HauntEffectKind.EMPOWERMENT), "Spectral weapon empowered");
        // A player melee hit of 8.0 is built by hand and passed straight to the damage handler.
        // With empowerment active, 8.0 × 1.25 = 10.0.
        LivingIncomingDamageEvent event = new LivingIncomingDamageEvent(victim, new DamageContainer(player.damageSources().playerAttack(player), 8.0F));
        AdditionalHauntEffects.damage(event);
        helper.assertTrue(event.getAmount() == 10.0F, "Twenty-five percent melee bonus");

        // The bonus is judged by the weapon held when the hit lands, so swapping to iron after
        // activation leaves the 8.0 unchanged.
        player.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.IRON_SWORD));
        LivingIncomingDamageEvent ordinary = new LivingIncomingDamageEvent(victim, new DamageContainer(player.damageSources().playerAttack(player), 8.0F));
        AdditionalHauntEffects.damage(ordinary);
        helper.assertTrue(ordinary.getAmount() == 8.0F, "Switching weapons cannot carry the bonus to ordinary weapons");

        CompoundTag state = HauntProtection.state(player);
        // Moving EmpoweredUntil one tick into the past forces expiry without waiting. The spectral
        // sword is then put back so that only expiry can explain the missing bonus.
        state.putLong("EmpoweredUntil", HauntProtection.now(player) - 1L);
        HauntProtection.state(player, state);
        player.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(ModItems.SPECTRALITE_SWORD.get()));
        LivingIncomingDamageEvent expired = new LivingIncomingDamageEvent(victim, new DamageContainer(player.damageSources().playerAttack(player), 8.0F));
        AdditionalHauntEffects.damage(expired);
        helper.assertTrue(expired.getAmount() == 8.0F, "Expired empowerment has no effect");
        player.discard();
        victim.discard();
        helper.succeed();
    }

    @GameTest(template = "deferred_items_test")
    public static void interference_preserves_inputs_fuel_progress_and_resumes(GameTestHelper helper) {
        floor(helper);
        ServerPlayer player = player(helper);
        BlockPos pos = new BlockPos(5, 2, 5);
        // The furnace sits at (5,2,5), two blocks from the player at (7,2,7), so INTERFERENCE
        // finds it as a nearby furnace.
        helper.setBlock(pos, ModBlocks.HAUNT_FURNACE.get());
        HauntFurnaceBlockEntity furnace = helper.getBlockEntity(pos);
        // Slot 0 holds the input and slot 1 the fuel; slot 2 is the output checked below.
        furnace.setItem(0, new ItemStack(Items.RAW_IRON, 2));
        furnace.setItem(1, new ItemStack(Items.COAL));
        // Casting through Object stops the compiler from rejecting a cast to an interface the
        // class does not declare. The accessor then exposes lit time and cooking progress.
        HauntFurnaceAccessor accessor = (HauntFurnaceAccessor) (Object) furnace;
        // One tick lights the fuel and starts cooking, which sets the baseline fuel and progress
        // that the pause must keep.
        HauntFurnaceBlockEntity.serverTick(helper.getLevel(), furnace.getBlockPos(), furnace.getBlockState(), furnace);
        int fuel = accessor.mortalExpansion$litTime();
        int progress = accessor.mortalExpansion$progress();

        helper.assertTrue(HauntEffects.perform(player, HauntEffectKind.INTERFERENCE), "Nearby haunt furnace pauses");
        helper.assertFalse(HauntEffects.finishFurnace(helper.getLevel(), furnace), "Beneficial completion cannot bypass interference");
        // A tick during the pause must leave the input count at 2, the output empty, and lit time
        // and progress unchanged.
        HauntFurnaceBlockEntity.serverTick(helper.getLevel(), furnace.getBlockPos(), furnace.getBlockState(), furnace);
        helper.assertTrue(furnace.getItem(0).getCount() == 2 && furnace.getItem(2).isEmpty()
                && accessor.mortalExpansion$litTime() == fuel && accessor.mortalExpansion$progress() == progress, "Pause conserves materials, fuel and progress");

        // A deadline of 0 is already past, so the pause ends at once and the next tick must raise
        // progress.
        furnace.getPersistentData().putLong("MortalExpansionInterferenceUntil", 0L);
        HauntFurnaceBlockEntity.serverTick(helper.getLevel(), furnace.getBlockPos(), furnace.getBlockState(), furnace);
        helper.assertTrue(accessor.mortalExpansion$progress() > progress, "Cooking resumes after deadline");
        player.discard();
        helper.succeed();
    }

    @GameTest(template = "deferred_items_test")
    public static void garb_blocks_risks_keeps_benefits_and_clears_timed_disturbances(GameTestHelper helper) {
        ServerPlayer player = player(helper);
        PlayerHauntManager.setTier(player, HauntTier.ELDRITCH);
        // These calls leave pending risk keys (CompanyUntil, BreachAt) in the state. Together with
        // MarkedUntil set below, they give clearNegative something to remove.
        HauntEffects.perform(player, HauntEffectKind.UNWANTED_COMPANY);
        HauntEffects.perform(player, HauntEffectKind.VEIL_BREACH);
        CompoundTag state = HauntProtection.state(player);
        // 20L * 20L is 400 ticks, twenty seconds ahead. EmpoweredUntil gets the same deadline so
        // the benefit is still live after cleansing.
        state.putLong("MarkedUntil", HauntProtection.now(player) + 20L * 20L);
        state.putLong("EmpoweredUntil", HauntProtection.now(player) + 20L * 20L);
        HauntProtection.state(player, state);

        // All four garb pieces are equipped before clearNegative and the later tryEffect calls.
        player.setItemSlot(EquipmentSlot.HEAD, new ItemStack(ModItems.GHOST_GARB_HELMET.get()));
        player.setItemSlot(EquipmentSlot.CHEST, new ItemStack(ModItems.GHOST_GARB_CHESTPLATE.get()));
        player.setItemSlot(EquipmentSlot.LEGS, new ItemStack(ModItems.GHOST_GARB_LEGGINGS.get()));
        player.setItemSlot(EquipmentSlot.FEET, new ItemStack(ModItems.GHOST_GARB_BOOTS.get()));
        HauntProtection.clearNegative(player);
        state = HauntProtection.state(player);
        helper.assertTrue(!state.contains("CompanyUntil") && !state.contains("MarkedUntil") && !state.contains("BreachAt"), "Protection cancels owned pending/timed risks");
        helper.assertTrue(state.getLong("EmpoweredUntil") > HauntProtection.now(player), "Benefits survive cleansing");
        // With full garb, every negative kind must fail through tryEffect, while the benefit
        // choices below must still be non-empty.
        for (HauntEffectKind kind : HauntEffectKind.values()) if (kind.negative) {
            helper.assertFalse(HauntEventController.tryEffect(player, kind), "Full garb suppresses every risk");
        }
        helper.assertFalse(HauntEventController.choices(6, true, false).isEmpty(), "Benefit pool remains eligible");
        player.discard();
        helper.succeed();
    }

    @GameTest(template = "deferred_items_test")
    public static void loaded_trace_and_bounded_encounter_respect_conditions(GameTestHelper helper) {
        floor(helper);
        ServerPlayer player = player(helper);
        // The gravestone at (6,2,6) is one block diagonal from the player, close enough to be
        // traced.
        helper.setBlock(new BlockPos(6, 2, 6), ModBlocks.GRAVESTONE.get());
        helper.assertTrue(AdditionalHauntEffects.whispers(player), "Nearby loaded grave receives a directional whisper and particles");

        // Moving 200 blocks up takes the gravestone out of range, so whispers must return false.
        // The player is then put back for the encounter checks.
        player.setPos(player.getX(), player.getY() + 200.0D, player.getZ());
        helper.assertFalse(AdditionalHauntEffects.whispers(player), "No fictional trace when nothing nearby");
        player.setPos(helper.absolutePos(new BlockPos(7, 2, 7)).getCenter().add(0.0D, -0.5D, 0.0D));
        // Judging by the checks that follow, 3 caps the spirit count and 600 is the lifetime in
        // ticks. The call returns how many mobs spawned.
        helper.assertTrue(AdditionalHauntEffects.spawnEncounter(player, 3, 600, false) > 0, "Safe bounded encounter spawns");
        // Spawned spirits are found by their MortalExpansionHauntOwner UUID tag within 48 blocks
        // of the player.
        List<Mob> mobs = helper.getLevel().getEntitiesOfClass(Mob.class, player.getBoundingBox().inflate(48.0D), mob -> mob.getPersistentData().hasUUID("MortalExpansionHauntOwner"));
        helper.assertTrue(mobs.size() <= 3 && !mobs.isEmpty(), "Breach never exceeds three spirits");
        // A second call while spirits still exist must spawn nothing.
        helper.assertTrue(AdditionalHauntEffects.spawnEncounter(player, 3, 600, false) == 0, "Existing encounters prevent duplicate groups");
        for (Mob mob : mobs) helper.assertTrue(mob.getPersistentData().getLong("MortalExpansionHauntExpires") == HauntProtection.now(player) + 600L, "Encounter expires without permanent nuisance");
        // Cleanup runs at now + 601, one tick past each mob's expiry of now + 600, so every tagged
        // mob must be removed in that single pass.
        AdditionalHauntEffects.cleanup(helper.getLevel(), HauntProtection.now(player) + 601L);
        helper.assertTrue(mobs.stream().allMatch(mob -> mob.isRemoved()), "All expired encounter entities are removed safely in one cleanup pass");
        player.discard();
        helper.succeed();
    }
}
