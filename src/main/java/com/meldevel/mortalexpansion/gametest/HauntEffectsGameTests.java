/*
 * Game tests for the haunt effects system. They cover personal-tier gating and cooldowns,
 * holy-water blessing, ward protection, inventory shuffling, item conversion, furnace finishing,
 * shove safety, deferred ghost delivery to spiritwells, passive spirit spawning and well range.
 * Most tests build a mock survival player through player(), and several first clear the area with
 * floor(). Each test drives the haunt APIs directly, asserts on the result, then discards spawned
 * entities and the player before succeeding. HauntEventData and the ward tracker are level-wide,
 * so tests reset or remove what they touch, and several round-trip through save and load to prove
 * persistence.
 */
package com.meldevel.mortalexpansion.gametest;

import com.meldevel.mortalexpansion.blockentity.SpiritwellBlockEntity;
import com.meldevel.mortalexpansion.entity.mob.GhostEntity;
import com.meldevel.mortalexpansion.entity.mob.SpiritEntity;
import com.meldevel.mortalexpansion.haunt.HauntManager;
import com.meldevel.mortalexpansion.haunt.HauntTier;
import com.meldevel.mortalexpansion.haunt.PlayerHauntManager;
import com.meldevel.mortalexpansion.haunt.PurificationWardTracker;
import com.meldevel.mortalexpansion.haunt.effects.HauntEffectKind;
import com.meldevel.mortalexpansion.haunt.effects.HauntEffects;
import com.meldevel.mortalexpansion.haunt.effects.HauntEventController;
import com.meldevel.mortalexpansion.haunt.effects.HauntEventData;
import com.meldevel.mortalexpansion.haunt.effects.HauntProtection;
import com.meldevel.mortalexpansion.registry.ModBlocks;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/**
 * Registers every method under the mod namespace; with prefixing off, the template name
 * "deferred_items_test" is used as written rather than joined to the class name.
 */
@GameTestHolder("mortal_expansion")
@PrefixGameTestTemplate(false)
public final class HauntEffectsGameTests {
    /**
     * Stands the player at the bottom centre of relative (7, 2, 7), matching the positions later
     * tests place walls and wells around. The inventory is emptied so slot assertions start from
     * nothing. The random source is seeded with 42 so any roll drawn from it repeats from run to
     * run.
     */
    private static ServerPlayer player(GameTestHelper helper) {
        ServerPlayer player = helper.makeMockServerPlayerInLevel();
        player.setGameMode(GameType.SURVIVAL);
        Vec3 at = Vec3.atBottomCenterOf(helper.absolutePos(new BlockPos(7, 2, 7)));
        player.moveTo(at.x, at.y, at.z, 0f, 0f);
        player.getInventory().clearContent();
        player.getRandom().setSeed(42L);
        return player;
    }

    /**
     * Lays a 15 by 15 stone floor at y=1 and clears y=2 through y=12 to air. Shove, spawn and well
     * checks then see a flat walkable surface with nothing left over from the template.
     */
    private static void floor(GameTestHelper helper) {
        for (int x = 0; x < 15; x++) {
            for (int z = 0; z < 15; z++) {
                helper.setBlock(new BlockPos(x, 1, z), Blocks.STONE);
                for (int y = 2; y <= 12; y++) helper.setBlock(new BlockPos(x, y, z), Blocks.AIR);
            }
        }
    }

    @GameTest(template = "deferred_items_test")
    public static void personal_tier_controls_events_and_cooldown(GameTestHelper helper) {
        ServerPlayer player = player(helper);
        // The world tier is raised at the player's position while the personal tier is VOID. The
        // expected refusal shows that eligibility is judged from the personal tier alone.
        HauntManager.setTier(helper.getLevel(), player.blockPosition(), HauntTier.ELDRITCH);
        PlayerHauntManager.setTier(player, HauntTier.VOID);
        helper.assertFalse(HauntEventController.tryEffect(player, HauntEffectKind.HIT), "World Haunt cannot trigger personal effects");
        // At NATURAL, SHOVE is refused for its minimum tier but HIT passes. The next HIT is then
        // refused because the first one started the cooldown.
        PlayerHauntManager.setTier(player, HauntTier.NATURAL);
        helper.assertFalse(HauntEventController.tryEffect(player, HauntEffectKind.SHOVE), "Minimum personal tier respected");
        helper.assertTrue(HauntEventController.tryEffect(player, HauntEffectKind.HIT), "Natural sound is eligible");
        helper.assertFalse(HauntEventController.tryEffect(player, HauntEffectKind.HIT), "Second event blocked by cooldown");
        CompoundTag state = HauntProtection.state(player);
        // 1200 ticks is sixty seconds at twenty ticks per second. Exact equality relies on no tick
        // passing between tryEffect and now().
        helper.assertTrue(state.getLong("CooldownUntil") == HauntProtection.now(player) + 1200L, "Sixty-second cooldown");
        // The snapshot is taken before the state is wiped, so only load() can restore it. Equality
        // proves the haunt state is written into the player's saved data.
        CompoundTag saved = player.saveWithoutId(new CompoundTag());
        HauntProtection.state(player, new CompoundTag());
        player.load(saved);
        helper.assertTrue(HauntProtection.state(player).equals(state), "Cooldown persists in player save/load");
        player.discard();
        helper.succeed();
    }

    @GameTest(template = "deferred_items_test")
    public static void holy_water_only_cleanses_owned_effects_once_per_minute(GameTestHelper helper) {
        ServerPlayer player = player(helper);
        PlayerHauntManager.setTier(player, HauntTier.DEAD_RISING);
        // An external Weakness at amplifier 2 sits beside the haunt-owned Slowness applied next,
        // so bless() must tell owned effects apart from foreign ones.
        player.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 600, 2));
        helper.assertTrue(HauntProtection.apply(player, MobEffects.MOVEMENT_SLOWDOWN, 60, 1, true), "Haunt Slowness applied");
        // Sampled before either bless() call. After both calls the value must be exactly one
        // lower, so the two calls together take off a single point.
        int before = PlayerHauntManager.getValue(player);
        HauntProtection.bless(player);
        helper.assertFalse(player.hasEffect(MobEffects.MOVEMENT_SLOWDOWN), "Owned effect removed");
        helper.assertTrue(player.getEffect(MobEffects.WEAKNESS).getAmplifier() == 2, "Unrelated stronger potion retained");
        helper.assertTrue(HauntProtection.protectedPlayer(player), "Sixty-second blessing active");
        // While blessed, apply() refuses a new negative effect and returns false.
        helper.assertFalse(HauntProtection.apply(player, MobEffects.DIG_SLOWDOWN, 100, 0, true), "Blessing blocks new negative effects");
        HauntProtection.bless(player);
        helper.assertTrue(PlayerHauntManager.getValue(player) == before - 1, "Repeated contact does not repeatedly cleanse");
        // The blessing expiry is stored as an absolute tick, 1200 ticks past now().
        helper.assertTrue(HauntProtection.state(player).getLong("BlessedUntil") == HauntProtection.now(player) + 1200L, "Blessing length");
        player.discard();
        helper.succeed();
    }

    @GameTest(template = "deferred_items_test")
    public static void external_potion_replacement_and_wards_are_preserved(GameTestHelper helper) {
        ServerPlayer player = player(helper);
        // The owned Slowness (amplifier 1, 60 ticks) is overwritten by a stronger external one
        // (amplifier 3, 600 ticks). bless() must leave it alone because it no longer matches what
        // the haunt applied.
        HauntProtection.apply(player, MobEffects.MOVEMENT_SLOWDOWN, 60, 1, true);
        player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 600, 3));
        HauntProtection.bless(player);
        helper.assertTrue(player.getEffect(MobEffects.MOVEMENT_SLOWDOWN).getAmplifier() == 3, "External replacement not erased");
        // Clearing the state and all effects keeps the blessing from masking the ward check that
        // follows.
        HauntProtection.state(player, new CompoundTag());
        player.removeAllEffects();
        // The ward sits at relative (2, 1, 2), five blocks from the player on each horizontal
        // axis, and must still cover the player.
        BlockPos ward = helper.absolutePos(new BlockPos(2, 1, 2));
        PurificationWardTracker.add(helper.getLevel(), ward);
        try {
            helper.assertTrue(HauntProtection.protectedPlayer(player), "Ward coverage suppresses negative events");
            helper.assertFalse(HauntEffects.perform(player, HauntEffectKind.SLOW), "Ward blocks negative effect");
            // Only negative kinds are blocked under protection; GOOD_POTION still runs.
            helper.assertTrue(HauntEffects.perform(player, HauntEffectKind.GOOD_POTION), "Beneficial effects remain allowed");
        } finally { PurificationWardTracker.remove(helper.getLevel(), ward); }
        player.discard();
        helper.succeed();
    }

    @GameTest(template = "deferred_items_test")
    public static void inventory_shuffle_preserves_reserved_slots_and_components(GameTestHelper helper) {
        ServerPlayer player = player(helper);
        ItemStack named = new ItemStack(Items.DIAMOND, 17);
        named.set(DataComponents.CUSTOM_NAME, Component.literal("Do not lose me"));
        ItemStack other = new ItemStack(Items.EMERALD, 31);
        // Slots 9 and 10 are the only occupied main-inventory slots outside hotbar slot 0, chest
        // armour slot 38 and offhand slot 40. The exact swap asserted below therefore needs those
        // three left out of the shuffle.
        player.getInventory().setItem(9, named.copy());
        player.getInventory().setItem(10, other.copy());
        player.getInventory().setItem(0, new ItemStack(Items.GOLD_INGOT, 64));
        player.getInventory().setItem(38, new ItemStack(Items.DIAMOND_CHESTPLATE));
        player.getInventory().setItem(40, new ItemStack(Items.SHIELD));
        helper.assertTrue(HauntEffects.shuffle(player), "Two occupied main slots swap");
        // ItemStack.matches compares item, count and components, so the custom name must travel
        // with the diamond stack.
        helper.assertTrue(ItemStack.matches(player.getInventory().getItem(10), named), "Named stack preserved");
        helper.assertTrue(ItemStack.matches(player.getInventory().getItem(9), other), "Other stack preserved");
        helper.assertTrue(player.getInventory().getItem(0).getCount() == 64 && player.getInventory().getItem(38).is(Items.DIAMOND_CHESTPLATE)
                && player.getInventory().getItem(40).is(Items.SHIELD), "Reserved slots untouched");
        player.discard();
        helper.succeed();
    }

    @GameTest(template = "deferred_items_test")
    public static void conversions_conserve_items_and_share_chunk_cooldown(GameTestHelper helper) {
        ServerPlayer player = player(helper);
        HauntEventData data = HauntEventData.get(helper.getLevel());
        // Pruning at Long.MAX_VALUE clears chunk cooldowns left in the level data, so the first
        // convert is not blocked by an earlier run.
        data.prune(Long.MAX_VALUE);
        // All 36 main slots hold full diamond stacks, leaving no empty slot. With two cobblestone,
        // converting one would leave one behind and need a new slot for the result, so the convert
        // is refused.
        for (int i = 0; i < 36; i++) player.getInventory().setItem(i, new ItemStack(Items.DIAMOND, 64));
        player.getInventory().setItem(9, new ItemStack(Items.COBBLESTONE, 2));
        helper.assertFalse(HauntEffects.convert(player, false), "Full inventory cannot lose input");
        helper.assertTrue(player.getInventory().getItem(9).getCount() == 2, "Blocked input retained");
        // With a single cobblestone, consuming it empties slot 9, which then takes the gravestone.
        player.getInventory().setItem(9, new ItemStack(Items.COBBLESTONE, 1));
        helper.assertTrue(HauntEffects.convert(player, false), "Single input frees its own result slot");
        helper.assertTrue(player.getInventory().getItem(9).is(ModBlocks.GRAVESTONE.get().asItem()), "Exactly one result");
        player.getInventory().setItem(10, new ItemStack(Items.OAK_PLANKS, 1));
        // Both conversions happen in the same chunk, and the first one's cooldown covers this call
        // too.
        helper.assertFalse(HauntEffects.convert(player, true), "Second benefit blocked by shared chunk cooldown");
        // Checking the reloaded copy rather than the live data proves the chunk cooldown is
        // serialised.
        HauntEventData reloaded = HauntEventData.load(data.save(new CompoundTag(), helper.getLevel().registryAccess()), helper.getLevel().registryAccess());
        helper.assertFalse(reloaded.chunkReady(new ChunkPos(player.blockPosition()).toLong(), HauntProtection.now(player)), "World cooldown persists");
        // Cleared again so this chunk's cooldown does not carry into later tests.
        data.prune(Long.MAX_VALUE);
        player.discard();
        helper.succeed();
    }

    @GameTest(template = "deferred_items_test")
    public static void furnace_completes_one_recipe_without_losing_experience(GameTestHelper helper) {
        BlockPos pos = new BlockPos(5, 2, 5);
        helper.setBlock(pos, Blocks.FURNACE);
        AbstractFurnaceBlockEntity furnace = helper.getBlockEntity(pos);
        furnace.setItem(0, new ItemStack(Items.RAW_IRON, 2));
        furnace.setItem(1, new ItemStack(Items.COAL, 1));
        // One vanilla server tick lets the furnace burn the coal and start cooking, so it counts
        // as active when finishFurnace is called.
        AbstractFurnaceBlockEntity.serverTick(helper.getLevel(), furnace.getBlockPos(), furnace.getBlockState(), furnace);
        helper.assertTrue(HauntEffects.finishFurnace(helper.getLevel(), furnace), "Active valid furnace boosted");
        // From two raw iron, exactly one is consumed and one ingot produced, so the boost finishes
        // only the current operation.
        helper.assertTrue(furnace.getItem(0).getCount() == 1 && furnace.getItem(2).is(Items.IRON_INGOT)
                && furnace.getItem(2).getCount() == 1, "One operation only");
        CompoundTag saved = furnace.saveWithFullMetadata(helper.getLevel().registryAccess());
        // The vanilla RecipesUsed tag is what the furnace later pays experience from, so a
        // non-empty tag shows the forced smelt was recorded.
        helper.assertFalse(saved.getCompound("RecipesUsed").isEmpty(), "Vanilla recipe XP ledger recorded");
        // 64 ingots fill the output stack, so another result cannot fit. The call must refuse and
        // leave the input count unchanged.
        furnace.setItem(2, new ItemStack(Items.IRON_INGOT, 64));
        int before = furnace.getItem(0).getCount();
        helper.assertFalse(HauntEffects.finishFurnace(helper.getLevel(), furnace), "Full output is ineligible");
        helper.assertTrue(furnace.getItem(0).getCount() == before, "Blocked input not consumed");
        helper.succeed();
    }

    @GameTest(template = "deferred_items_test")
    public static void shove_checks_lava_walls_and_falls(GameTestHelper helper) {
        floor(helper);
        ServerPlayer player = player(helper);
        player.setOnGround(true);
        // Yaw 0 faces south (+Z) in Minecraft, so "behind" is relative (7, 2, 6), one block north
        // of the player.
        player.setYRot(0f);
        Vec3 original = player.position();
        BlockPos behind = new BlockPos(7, 2, 6);
        helper.setBlock(behind, Blocks.STONE);
        helper.assertFalse(HauntEffects.shove(player), "Wall prevents shove");
        helper.setBlock(behind, Blocks.LAVA);
        helper.assertFalse(HauntEffects.shove(player), "Lava prevents shove");
        helper.setBlock(behind, Blocks.AIR);
        // Clearing the block under the target tests the floor check independently of the wall and
        // lava checks above.
        helper.setBlock(behind.below(), Blocks.AIR);
        helper.assertFalse(HauntEffects.shove(player), "Missing floor prevents shove");
        helper.setBlock(behind.below(), Blocks.STONE);
        helper.assertTrue(HauntEffects.shove(player), "Safe one-block displacement succeeds");
        // Distance from the starting position must be 1.0 within 0.001, a single block and no
        // more.
        helper.assertTrue(Math.abs(player.position().distanceTo(original) - 1.0) < 0.001, "One block exactly");
        player.discard();
        helper.succeed();
    }

    @GameTest(template = "deferred_items_test")
    public static void deferred_well_events_save_and_deliver_at_loaded_wells(GameTestHelper helper) {
        floor(helper);
        ServerPlayer player = player(helper);
        HauntEventData data = HauntEventData.get(helper.getLevel());
        while (data.pendingGhosts() > 0) data.deliveredGhost();
        // Lifting the player 200 blocks puts every well outside the 100-block search range.
        player.setPos(player.getX(), player.getY() + 200, player.getZ());
        helper.assertTrue(HauntEffects.nearestWell(player) == null, "No loaded well within 100 blocks");
        PlayerHauntManager.setTier(player, HauntTier.DEAD_RISING);
        // With no well in range the effect still reports success but is held, not delivered.
        // ready() stays true because the cooldown has not been spent.
        helper.assertTrue(HauntEventController.tryEffect(player, HauntEffectKind.GHOST), "Missing well holds trigger");
        helper.assertTrue(HauntEventController.ready(player), "Held event does not spend its cooldown before delivery");
        helper.assertTrue(data.pendingGhosts() == 1, "Exactly one pending event");
        // The pending count is read from a saved and reloaded copy to prove held events persist.
        HauntEventData reloaded = HauntEventData.load(data.save(new CompoundTag(), helper.getLevel().registryAccess()), helper.getLevel().registryAccess());
        helper.assertTrue(reloaded.pendingGhosts() == 1, "Deferred selection survives world save/load");
        Vec3 at = Vec3.atBottomCenterOf(helper.absolutePos(new BlockPos(7, 2, 7)));
        player.moveTo(at.x, at.y, at.z, 0f, 0f);
        // The well goes two blocks above the floor near the player's restored position.
        helper.setBlock(new BlockPos(7, 4, 7), ModBlocks.SPIRITWELL.get());
        SpiritwellBlockEntity well = HauntEffects.nearestWell(player);
        helper.assertTrue(well != null, "Loaded nearby well found without a new roll");
        // Dropping to VOID before delivery shows that a held event is delivered without
        // re-checking the tier.
        PlayerHauntManager.setTier(player, HauntTier.VOID);
        helper.assertTrue(HauntEventController.deliverPendingTo(player), "Held event delivers without a new tier roll");
        helper.assertFalse(HauntEventController.ready(player), "Actual delivery starts the cooldown");
        helper.assertTrue(data.pendingGhosts() == 0, "Delivery consumes only one held event");
        // Removes only the ghosts marked ambient near the player, so the delivered ghost does not
        // outlive the test.
        for (GhostEntity ghost : helper.getLevel().getEntitiesOfClass(GhostEntity.class, player.getBoundingBox().inflate(16),
                mob -> mob.getPersistentData().getBoolean("MortalExpansionAmbient"))) ghost.discard();
        player.discard();
        helper.succeed();
    }

    @GameTest(template = "deferred_items_test")
    public static void passive_spirit_does_not_repeat_while_nearby(GameTestHelper helper) {
        floor(helper);
        ServerPlayer player = player(helper);
        helper.assertTrue(HauntEffects.spawnSpirit(player), "Passive appearance spawned");
        // The ambient persistent-data flag restricts the search to spirits created by the event,
        // within 32 blocks.
        List<SpiritEntity> spirits = helper.getLevel().getEntitiesOfClass(SpiritEntity.class, player.getBoundingBox().inflate(32),
                spirit -> spirit.getPersistentData().getBoolean("MortalExpansionAmbient"));
        helper.assertTrue(spirits.size() == 1 && spirits.get(0).distanceTo(player) <= 5, "One passive Spirit within five blocks");
        // The second call is refused because the first event's spirit is still close by.
        helper.assertFalse(HauntEffects.spawnSpirit(player), "Nearby event-created Spirit prevents repeats");
        spirits.forEach(Entity::discard);
        player.discard();
        helper.succeed();
    }

    @GameTest(template = "deferred_items_test")
    public static void well_lookup_includes_the_exact_100_block_boundary(GameTestHelper helper) {
        ServerPlayer player = player(helper);
        BlockPos relative = new BlockPos(7, 4, 7);
        helper.setBlock(relative, ModBlocks.SPIRITWELL.get());
        SpiritwellBlockEntity well = helper.getBlockEntity(relative);
        // Distances are measured from the well's centre as returned by wellPosition, not from the
        // block corner.
        Vec3 center = HauntEffects.wellPosition(well);
        // Offsets of exactly 100 along X, then 100.01, show that the range bound is inclusive.
        player.moveTo(center.x + 100, center.y, center.z, 0, 0);
        helper.assertTrue(HauntEffects.wellsNear(player).contains(well), "Exactly 100 blocks qualifies");
        player.moveTo(center.x + 100.01, center.y, center.z, 0, 0);
        helper.assertFalse(HauntEffects.wellsNear(player).contains(well), "Outside 100 blocks does not qualify");
        player.moveTo(center.x, center.y, center.z, 0, 0);
        // The held block-entity object is kept after its block is removed. wellsNear must still
        // exclude it, so lookup goes by the blocks and entities currently in the world, not by
        // stale references.
        helper.setBlock(relative, Blocks.AIR);
        helper.assertFalse(HauntEffects.wellsNear(player).contains(well), "Removed anchor cannot receive a pending event");
        player.discard();
        helper.succeed();
    }
}
