/*
 * Game tests for how a player's items are held after death instead of dropped, and how that hold
 * is later resolved. Each test builds the same player with player(), kills it with die(), and runs
 * inside withKeepInventory so the game rule is put back afterwards. With keep-inventory off and a
 * self-inscribed grave, death stores the items under "Pending" in the DEFERRED_DEATH_ITEMS
 * attachment. Choosing Spirit Journey moves them to "Held" and leaves a corpse, while ordinary
 * respawn drops them at the death site. Recovery at the corpse or at a spiritwell returns the
 * items once. Without a grave, or with keep-inventory on, no escrow is made.
 */
package com.meldevel.mortalexpansion.gametest;

import com.meldevel.mortalexpansion.block.GraveBlock;
import com.meldevel.mortalexpansion.block.SpiritwellBlock;
import com.meldevel.mortalexpansion.blockentity.GraveBlockEntity;
import com.meldevel.mortalexpansion.entity.PlayerCorpseEntity;
import com.meldevel.mortalexpansion.haunt.HauntManager;
import com.meldevel.mortalexpansion.haunt.HauntTier;
import com.meldevel.mortalexpansion.haunt.PlayerHauntManager;
import com.meldevel.mortalexpansion.registry.ModAttachments;
import com.meldevel.mortalexpansion.registry.ModBlocks;
import com.meldevel.mortalexpansion.respawn.DeferredDeathItems;
import com.meldevel.mortalexpansion.respawn.SpiritJourneyHandler;
import com.meldevel.mortalexpansion.spiritwell.SpiritwellIndex;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

@GameTestHolder("mortal_expansion")
@PrefixGameTestTemplate(false)
public final class DeferredDeathItemsGameTests {
	/**
	 * Builds a survival mock player standing at relative (3,2,3), the spot later drop checks treat
	 * as the death site. With selfGrave true, it places a grave at relative (10,1,10) and
	 * inscribes it with the player's own name. That grave is what separates the escrow tests from
	 * no_self_grave_uses_normal_death_drops. Slot 4 gets 64 custom-named diamonds, and the armor
	 * slot 38 and offhand slot 40 get gear, so more than the main inventory is at stake.
	 */
	private static ServerPlayer player(GameTestHelper helper, boolean selfGrave) {
		ServerPlayer player = helper.makeMockServerPlayerInLevel();
		player.setGameMode(GameType.SURVIVAL);
		Vec3 death = Vec3.atBottomCenterOf(helper.absolutePos(new BlockPos(3, 2, 3)));
		player.moveTo(death.x, death.y, death.z, 0, 0);
		if (selfGrave) {
			BlockPos pos = helper.absolutePos(new BlockPos(10, 1, 10));
			helper.getLevel().setBlockAndUpdate(pos, ModBlocks.GRAVE.get().defaultBlockState());
			GraveBlockEntity grave = (GraveBlockEntity)helper.getLevel().getBlockEntity(pos);
			grave.beginNaming(player);
			// Inscription is tried only after beginNaming. A rejected inscription fails the test
			// here, before any death logic runs.
			helper.assertTrue(grave.trySetInscription(player, player.getGameProfile().getName()), "Self-Grave setup");
		}
		ItemStack diamonds = new ItemStack(Items.DIAMOND, 64);
		// The custom name lets ItemStack.matches later prove that data components, not just item
		// and count, survive escrow.
		diamonds.set(DataComponents.CUSTOM_NAME, Component.literal("Deferred item components"));
		player.getInventory().setItem(4, diamonds);
		player.getInventory().setItem(38, new ItemStack(Items.DIAMOND_CHESTPLATE));
		player.getInventory().setItem(40, new ItemStack(Items.SHIELD));
		return player;
	}

	/**
	 * Health is zeroed first so the player already reads as dead when the death handling runs.
	 */
	private static void die(ServerPlayer player) {
		player.setHealth(0);
		player.die(player.damageSources().genericKill());
	}

	/**
	 * The rule lives on the shared level, so its previous value is restored in finally. A failed
	 * assertion throws out of test.run() and would otherwise leave the rule changed.
	 */
	private static void withKeepInventory(GameTestHelper helper, boolean enabled, Runnable test) {
		GameRules.BooleanValue rule = helper.getLevel().getGameRules().getRule(GameRules.RULE_KEEPINVENTORY);
		boolean previous = rule.get();
		rule.set(enabled, helper.getLevel().getServer());
		try {
			test.run();
		} finally {
			rule.set(previous, helper.getLevel().getServer());
		}
	}

	@GameTest(template = "deferred_items_test", timeoutTicks = 100)
	public static void choice_holds_items_and_survives_player_reload(GameTestHelper helper) {
		withKeepInventory(helper, false, () -> {
			ServerPlayer dead = player(helper, true);
			// The copy is taken before death empties the slot, and serves as the reference stack
			// for count and components.
			ItemStack expected = dead.getInventory().getItem(4).copy();
			ItemStack cursed = new ItemStack(Items.DIAMOND_SWORD);
			// A sword with Curse of Vanishing must be destroyed at death, never escrowed.
			cursed.enchant(helper.getLevel().registryAccess().registryOrThrow(Registries.ENCHANTMENT).getHolderOrThrow(Enchantments.VANISHING_CURSE), 1);
			dead.getInventory().setItem(5, cursed);
			die(dead);
			// No diamond or chestplate entities means death held the items rather than dropping
			// them.
			helper.assertItemEntityNotPresent(Items.DIAMOND);
			helper.assertItemEntityNotPresent(Items.DIAMOND_CHESTPLATE);
			CompoundTag storage = dead.getData(ModAttachments.DEFERRED_DEATH_ITEMS).copy();
			// Exactly one Pending entry: the whole death is stored as a single compound, not one
			// entry per item.
			helper.assertTrue(storage.getList("Pending", Tag.TAG_COMPOUND).size() == 1, "Actual death items await a choice");
			// Round trip: the player is saved, the attachment is wiped, then the player is
			// reloaded. Equality afterwards proves the attachment is stored with the player's
			// data.
			CompoundTag savedPlayer = dead.saveWithoutId(new CompoundTag());
			dead.setData(ModAttachments.DEFERRED_DEATH_ITEMS, new CompoundTag());
			dead.load(savedPlayer);
			helper.assertTrue(dead.getData(ModAttachments.DEFERRED_DEATH_ITEMS).equals(storage), "Pending items survive player save/load");
			SpiritJourneyHandler.choose(dead);
			// choose leaves a new player instance behind connection.player, so every later check
			// uses spirit, not dead.
			ServerPlayer spirit = dead.connection.player;
			helper.assertTrue(spirit.isSpectator(), "Spirit Journey enters spectator mode");
			helper.assertTrue(spirit.getInventory().isEmpty(), "Inventory was not duplicated into spectator slots");
			CompoundTag held = spirit.getData(ModAttachments.DEFERRED_DEATH_ITEMS);
			helper.assertTrue(held.getList("Pending", Tag.TAG_COMPOUND).isEmpty(), "Pending choice is resolved");
			// Held entry 0 carries a Drops list, and each element stores its stack under the
			// "Item" key.
			ListTag drops = held.getList("Held", Tag.TAG_COMPOUND).getCompound(0).getList("Drops", Tag.TAG_COMPOUND);
			int diamondCount = 0;
			for (int i = 0; i < drops.size(); i++) {
				ItemStack item = ItemStack.parseOptional(helper.getLevel().registryAccess(), drops.getCompound(i).getCompound("Item"));
				helper.assertFalse(item.is(Items.DIAMOND_SWORD), "Vanishing item remains vanished");
				if (item.is(Items.DIAMOND)) {
					helper.assertTrue(ItemStack.matches(item, expected), "Counts and custom components retained");
					diamondCount += item.getCount();
				}
			}
			// Summing over all drops catches both loss and duplication. For example, a stack
			// copied once would total 128, not 64.
			helper.assertTrue(diamondCount == 64, "Exactly one original stack held");
			helper.assertItemEntityNotPresent(Items.DIAMOND);
			// The spirit is discarded so it does not linger in the shared level for other tests.
			spirit.discard();
			helper.succeed();
		});
	}

	@GameTest(template = "deferred_items_test", timeoutTicks = 100)
	public static void ordinary_respawn_drops_at_original_death_site(GameTestHelper helper) {
		withKeepInventory(helper, false, () -> {
			ServerPlayer dead = player(helper, true);
			die(dead);
			helper.assertItemEntityNotPresent(Items.DIAMOND);
			ServerPlayer alive = dead.server.getPlayerList().respawn(dead, false, Entity.RemovalReason.KILLED);
			// The mock connection is pointed at the respawned instance so lookups through
			// connection.player reach the live player.
			alive.connection.player = alive;
			// Expects 64 diamonds within radius 3 of (3,2,3), the death site, and none within
			// radius 2 of (10,2,10), just above the grave.
			helper.assertItemEntityCountIs(Items.DIAMOND, new BlockPos(3, 2, 3), 3, 64);
			helper.assertItemEntityCountIs(Items.DIAMOND, new BlockPos(10, 2, 10), 2, 0);
			helper.assertTrue(alive.getData(ModAttachments.DEFERRED_DEATH_ITEMS).isEmpty(), "Ordinary choice clears emitted escrow");
			helper.assertTrue(alive.getInventory().isEmpty(), "Normal respawn does not also keep items");
			alive.discard();
			helper.succeed();
		});
	}

	@GameTest(template = "deferred_items_test", timeoutTicks = 100)
	public static void journey_corpse_persists_and_recovers_once(GameTestHelper helper) {
		withKeepInventory(helper, false, () -> {
			ServerPlayer dead = player(helper, true);
			Vec3 death = dead.position();
			die(dead);
			SpiritJourneyHandler.choose(dead);
			ServerPlayer spirit = dead.connection.player;
			// The attachment links the spirit to its corpse by storing the corpse UUID as a
			// string.
			UUID id = UUID.fromString(spirit.getData(ModAttachments.SPIRIT_JOURNEY_CORPSE));
			PlayerCorpseEntity corpse = (PlayerCorpseEntity)helper.getLevel().getEntity(id);
			// A squared distance under 0.01 means the body lies within 0.1 blocks of where the
			// player died.
			helper.assertTrue(corpse != null && corpse.position().distanceToSqr(death) < 0.01, "Journey leaves a body at the death site");
			// Saving and reloading the corpse in place checks that its owner UUID survives
			// serialization.
			CompoundTag saved = corpse.saveWithoutId(new CompoundTag());
			corpse.load(saved);
			helper.assertTrue(corpse.owner().orElseThrow().equals(spirit.getUUID()), "Corpse owner survives save/load");

			// The spirit stands on the body, so the next tick would recover it if the link allowed
			// it.
			spirit.moveTo(death.x, death.y, death.z, 0, 0);
			// An empty link must block recovery even for a spectator standing on the body.
			spirit.setData(ModAttachments.SPIRIT_JOURNEY_CORPSE, "");
			corpse.tick();
			helper.assertTrue(spirit.isSpectator() && !corpse.isRemoved(), "Unlinked spectators cannot recover the body");

			// With the UUID restored, the same tick now revives the owner and removes the body.
			spirit.setData(ModAttachments.SPIRIT_JOURNEY_CORPSE, id.toString());
			corpse.tick();
			helper.assertTrue(!spirit.isSpectator() && corpse.isRemoved(), "Returning revives the owner and consumes the body");
			helper.assertTrue(spirit.getData(ModAttachments.DEFERRED_DEATH_ITEMS).getList("Held", Tag.TAG_COMPOUND).isEmpty(), "Recovered escrow is cleared");
			int count = 0;
			for (ItemStack stack : spirit.getInventory().items) if (stack.is(Items.DIAMOND)) count += stack.getCount();
			helper.assertTrue(count == 64, "Exactly one original stack restored");
			// Held is already empty, so a second recoverHeld must add nothing and the total stays
			// at 64.
			DeferredDeathItems.recoverHeld(spirit);
			int after = 0;
			for (ItemStack stack : spirit.getInventory().items) if (stack.is(Items.DIAMOND)) after += stack.getCount();
			helper.assertTrue(after == 64, "Repeated recovery cannot duplicate items");
			spirit.discard();
			helper.succeed();
		});
	}

	@GameTest(template = "deferred_items_test", timeoutTicks = 100)
	public static void journey_remote_well_recovers_once(GameTestHelper helper) {
		withKeepInventory(helper, false, () -> {
			ServerPlayer dead = player(helper, true);
			die(dead);
			SpiritJourneyHandler.choose(dead);
			ServerPlayer spirit = dead.connection.player;
			UUID id = UUID.fromString(spirit.getData(ModAttachments.SPIRIT_JOURNEY_CORPSE));
			Entity body = helper.getLevel().getEntity(id);
			// The well sits at relative (10,3,10), while the spirit is later moved to (2,3,2), so
			// the return is remote rather than at the body.
			BlockPos well = helper.absolutePos(new BlockPos(10, 3, 10));
			helper.getLevel().setBlock(well, ModBlocks.SPIRITWELL.get().defaultBlockState(), Block.UPDATE_ALL);

			SpiritwellIndex index = SpiritwellIndex.get(helper.getLevel());
			// The snapshot only checks that the index writes a non-empty "Positions" long array.
			index.add(well);
			CompoundTag snapshot = index.save(new CompoundTag(), helper.getLevel().registryAccess());
			helper.assertTrue(snapshot.getLongArray("Positions").length > 0, "Well index persists positions");

			spirit.moveTo(helper.absoluteVec(new Vec3(2.0, 3.0, 2.0)));
			// Haunt values are read before recovery so the charge can be checked. clampValue
			// bounds the expected value, so near the cap personal + 10 becomes the cap rather than
			// overshooting.
			int personal = PlayerHauntManager.getValue(spirit);
			int local = HauntManager.getValue(helper.getLevel(), well);
			helper.assertTrue(SpiritJourneyHandler.recoverAtWell(spirit), "Remote journey can return at nearest well");
			// A squared distance under 1.0 to the well's block center means the player was revived
			// within one block of it.
			helper.assertTrue(!spirit.isSpectator() && spirit.position().distanceToSqr(well.getCenter()) < 1.0, "Player revived at well");
			helper.assertTrue(body.isRemoved(), "Old body consumed");
			helper.assertTrue(PlayerHauntManager.getValue(spirit) == HauntTier.clampValue(personal + 10), "Personal haunt charged");
			helper.assertTrue(HauntManager.getValue(helper.getLevel(), well) == HauntTier.clampValue(local + 10), "Destination haunt charged");
			// The journey is already resolved, so a second request must return false and charge
			// nothing.
			helper.assertFalse(SpiritJourneyHandler.recoverAtWell(spirit), "Repeated requests rejected");

			int count = 0;
			for (ItemStack stack : spirit.getInventory().items) if (stack.is(Items.DIAMOND)) count += stack.getCount();
			helper.assertTrue(count == 64, "Items recovered exactly once");
			spirit.discard();
			helper.succeed();
		});
	}

	@GameTest(template = "deferred_items_test", timeoutTicks = 100)
	public static void no_self_grave_uses_normal_death_drops(GameTestHelper helper) {
		withKeepInventory(helper, false, () -> {
			// Without a grave, death follows ordinary drops: 64 diamonds near the death site and
			// an empty attachment.
			ServerPlayer dead = player(helper, false);
			die(dead);
			helper.assertItemEntityCountIs(Items.DIAMOND, new BlockPos(3, 2, 3), 3, 64);
			helper.assertTrue(dead.getData(ModAttachments.DEFERRED_DEATH_ITEMS).isEmpty(), "No eligible choice means no escrow");
			dead.discard();
			helper.succeed();
		});
	}

	@GameTest(template = "deferred_items_test", timeoutTicks = 100)
	public static void keep_inventory_stays_vanilla(GameTestHelper helper) {
		// With keep-inventory on, nothing is escrowed or dropped. Even after choose, the spirit
		// still holds the full slot-4 stack.
		withKeepInventory(helper, true, () -> {
			ServerPlayer dead = player(helper, true);
			die(dead);
			helper.assertTrue(dead.getData(ModAttachments.DEFERRED_DEATH_ITEMS).isEmpty(), "Keep-inventory creates no duplicate escrow");
			SpiritJourneyHandler.choose(dead);
			ServerPlayer spirit = dead.connection.player;
			helper.assertTrue(spirit.getInventory().getItem(4).getCount() == 64, "Keep-inventory is preserved");
			helper.assertItemEntityNotPresent(Items.DIAMOND);
			spirit.discard();
			helper.succeed();
		});
	}
}
