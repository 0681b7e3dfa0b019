/*
 * Carries out haunt effects on a server player. perform sends each effect kind to a helper here or
 * in another effect class, and the result says whether the effect took place. Spawn effects share
 * a pipeline: capAllows checks mob caps, findSpawn picks a spot by testing samples with
 * safeStanding, and spawn adds the mob and records it in a per-level count that is cleared each
 * tick and that capAllows adds to the last natural-spawn totals. Inventory conversion and furnace
 * finishing share a per-chunk cooldown in HauntEventData, checked with chunkReady and set with
 * coolChunk only after a success.
 */
package com.meldevel.mortalexpansion.haunt.effects;

import com.meldevel.mortalexpansion.blockentity.HauntFurnaceBlockEntity;
import com.meldevel.mortalexpansion.blockentity.SpiritwellBlockEntity;
import com.meldevel.mortalexpansion.discovery.SpectralDiscovery;
import com.meldevel.mortalexpansion.entity.mob.GhostEntity;
import com.meldevel.mortalexpansion.entity.mob.SpiritEntity;
import com.meldevel.mortalexpansion.guide.SpectralInsight;
import com.meldevel.mortalexpansion.haunt.Dreamcatchers;
import com.meldevel.mortalexpansion.haunt.PurificationWardTracker;
import com.meldevel.mortalexpansion.mixin.HauntFurnaceAccessor;
import com.meldevel.mortalexpansion.network.HauntEffectPayloads;
import com.meldevel.mortalexpansion.quest.SpiritQuests;
import com.meldevel.mortalexpansion.registry.ModBlocks;
import com.meldevel.mortalexpansion.registry.ModEntities;
import com.meldevel.mortalexpansion.registry.ModSounds;
import com.meldevel.mortalexpansion.spiritwell.SpiritwellProtection;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.AbstractCookingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.NaturalSpawner;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.EventHooks;

public final class HauntEffects {
	/**
	 * Persistent-data flag set on every mob added through spawn; spawnSpirit and spawnGhost look
	 * for it to allow only one flagged spirit or ghost nearby.
	 */
	public static final String EVENT_MOB = "MortalExpansionAmbient";
	/**
	 * Keyed weakly by level so an unloaded level's entry can be dropped; each value counts mobs
	 * that spawn added during one game tick.
	 */
	private static final Map<ServerLevel, SpawnReservations> RESERVATIONS = new WeakHashMap<>();

	private static final class SpawnReservations {
		long tick;
		final EnumMap<MobCategory, Integer> counts = new EnumMap<>(MobCategory.class);
	}

	/**
	 * Clears the counts whenever the game time has moved on, so capAllows only adds mobs spawned
	 * during the current tick on top of the last natural-spawn state.
	 */
	private static SpawnReservations reservations(ServerLevel level) {
		var current = RESERVATIONS.computeIfAbsent(level, ignored -> new SpawnReservations());
		if (current.tick != level.getGameTime()) {
			current.tick = level.getGameTime();
			current.counts.clear();
		}

		return current;
	}

	private HauntEffects() {
	}

	/**
	 * && binds tighter than ||, so only negative kinds are blocked by protection. A dreamcatcher
	 * prevention returns true, so the haunt counts as handled even though nothing was applied.
	 */
	public static boolean perform(ServerPlayer player, HauntEffectKind kind) {
		if (!kind.implemented() || kind.negative && HauntProtection.protectedPlayer(player))
			return false;

		if (Dreamcatchers.prevent(player))
			return true;

		return switch (kind) {
			case PLANKS -> convert(player, true);
			case COBBLE -> convert(player, false);
			case SECOND_SIGHT -> SpectralDiscovery.startTracks(player);
			case SPECTRAL_INSIGHT -> SpectralInsight.perform(player);
			case SPIRIT_COMMISSION -> SpiritQuests.offer(player, "A restless spirit");
			case SHADOW -> shadow(player);
			case SLOW -> {
				// Slowness with amplifier 1 for 60 ticks; skipped while in water or on a
				// ladder-like block, where it reports failure.
				boolean applied = !player.isInWater() && !player.onClimbable()
					&& HauntProtection.apply(player, MobEffects.MOVEMENT_SLOWDOWN, 60, 1, true);
				if (applied)
					sound(player, SoundEvents.SOUL_ESCAPE.value(), player.position(), 0.2f);
				yield applied;
			}
			case SHOVE -> shove(player);
			case SHUFFLE -> shuffle(player);
			case GOOD_POTION -> potion(player, false);
			case BAD_POTION -> potion(player, true);
			case HIT -> {
				// Places the tapping sound two blocks behind the player's horizontal facing; it
				// always yields true.
				Vec3 away = player.position()
					.subtract(horizontal(player).scale(2.0));
				sound(player, ModSounds.HAUNT_TAPPING.get(), away, 0.8f, 1f);
				yield true;
			}
			case SPIRIT -> spawnSpirit(player);
			case GHOST -> {
				// When no nearby well accepts a ghost, the ghost is deferred and the effect still
				// succeeds.
				if (!spawnGhostNear(player))
					HauntEventData.get(player.serverLevel())
						.deferGhost();
				yield true;
			}
			case FURNACE -> finishNearbyFurnace(player);
			case OFFERING_GIFT, OFFERING_BLESSING -> AltarHauntBenefits.perform(player, kind);
			case HELPFUL_WHISPERS, EMPOWERMENT, UNWANTED_COMPANY,
				FALSE_TRACES, RESTLESS_VISITATION, INTERFERENCE,
				MARKED_PRESENCE, PURSUER, VEIL_BREACH ->
				AdditionalHauntEffects.perform(player, kind);
			// These kinds are not run here and always report failure.
			case SPIRIT_RECOGNITION, HELPFUL_VISITATION, VEIL_REVELATION -> false;
		};
	}

	/**
	 * Flattens the look vector to the horizontal plane. Looking straight up or down leaves a
	 * near-zero vector that cannot be normalized, so +Z is used instead.
	 */
	private static Vec3 horizontal(ServerPlayer player) {
		Vec3 look = player.getLookAngle();
		Vec3 direction = new Vec3(look.x, 0, look.z);

		return direction.lengthSqr() < .001
			? new Vec3(0, 0, 1)
			: direction.normalize();
	}

	public static void sound(ServerPlayer player, SoundEvent sound, Vec3 position, float volume) {
		sound(player, sound, position, volume, 0.9f);
	}

	/**
	 * The packet goes only to this player's connection, so no one else hears it; the sound seed
	 * comes from the player's random.
	 */
	public static void sound(ServerPlayer player, SoundEvent sound, Vec3 position, float volume, float pitch) {
		player.connection.send(new ClientboundSoundPacket(
			Holder.direct(sound), SoundSource.AMBIENT,
			position.x, position.y, position.z, volume, pitch,
			player.getRandom().nextLong()));
	}

	/**
	 * Passing the player as the receiver shows the ten particles to that player only.
	 */
	public static void particles(ServerPlayer player) {
		player.serverLevel()
			.sendParticles(player, ParticleTypes.HAPPY_VILLAGER, false,
				player.getX(), player.getY() + 1, player.getZ(),
				10, 0.5, 0.5, 0.5, 0.02);
	}

	/**
	 * Effects the player already has are removed first, so a player with all three negative
	 * effects gets nothing and the call fails. The chosen effect lasts 100 ticks at amplifier 0.
	 */
	private static boolean potion(ServerPlayer player, boolean negative) {
		List<Holder<MobEffect>> options = new ArrayList<>(negative ? List.of(
			MobEffects.WEAKNESS, MobEffects.MOVEMENT_SLOWDOWN, MobEffects.DIG_SLOWDOWN) : List.of(
			MobEffects.MOVEMENT_SPEED, MobEffects.DIG_SPEED));
		options.removeIf(player::hasEffect);
		if (options.isEmpty())
			return false;

		return HauntProtection.apply(player,
			options.get(player.getRandom().nextInt(options.size())),
			100, 0, negative);
	}

	/**
	 * Aims six blocks out, turned 0.85 radians left or right of the facing, then tries heights one
	 * below, level with and one above the floored player Y, using a 0.6 by 1.95 body. A refused
	 * payload ends the call without trying the other heights.
	 */
	public static boolean shadow(ServerPlayer player) {
		Vec3 horizontal = horizontal(player)
			.yRot(player.getRandom().nextBoolean() ? .85f : -.85f);
		Vec3 center = player.position()
			.add(horizontal.scale(6));
		for (int y = -1; y <= 1; y++) {
			Vec3 candidate = new Vec3(center.x, Math.floor(player.getY()) + y, center.z);
			if (!safeStanding(player.serverLevel(), candidate, .6, 1.95, false))
				continue;

			if (!HauntEffectPayloads.shadow(player, candidate))
				return false;

			HauntProtection.repairGarb(player);
			return true;
		}

		return false;
	}

	/**
	 * Samples the one-block backward path at quarter steps (0.25, 0.5, 0.75, 1.0), and each sample
	 * must fit the player's own box. Only then is the player teleported a full block back. Zeroing
	 * the velocity and setting hurtMarked makes the server send the stopped motion to the client.
	 */
	public static boolean shove(ServerPlayer player) {
		if (!player.onGround() || player.isInWater() || player.onClimbable() || player.isPassenger())
			return false;

		Vec3 back = horizontal(player).scale(-1);
		for (int step = 1; step <= 4; step++) {
			Vec3 sample = player.position()
				.add(back.scale(step / 4.0));
			if (!safeStanding(player.serverLevel(), sample,
				player.getBbWidth(), player.getBbHeight(), false))
				return false;
		}

		Vec3 target = player.position()
			.add(back);
		player.connection.teleport(target.x, target.y, target.z,
			player.getYRot(), player.getXRot());
		player.setDeltaMovement(Vec3.ZERO);
		player.hurtMarked = true;
		particles(player);
		return true;
	}

	/**
	 * Needs the plain inventory screen. Only slots 9 to 35 are used, so the hotbar is never
	 * touched. The first slot is removed from the list before the second is drawn, so the two
	 * always differ. For example, with filled slots 10 and 14, one is swapped with the other.
	 */
	public static boolean shuffle(ServerPlayer player) {
		if (player.containerMenu != player.inventoryMenu)
			return false;

		List<Integer> slots = new ArrayList<>();
		for (int i = 9; i < 36; i++)
			if (!player.getInventory()
				.getItem(i)
				.isEmpty())
				slots.add(i);

		if (slots.size() < 2)
			return false;

		int first = slots.remove(player.getRandom()
			.nextInt(slots.size()));
		int second = slots.get(player.getRandom()
			.nextInt(slots.size()));
		ItemStack a = player.getInventory()
			.getItem(first);
		ItemStack b = player.getInventory()
			.getItem(second);
		player.getInventory()
			.setItem(first, b);
		player.getInventory()
			.setItem(second, a);
		player.inventoryMenu.broadcastChanges();
		particles(player);
		return true;
	}

	/**
	 * Moves one item per call, and only when this chunk's cooldown has passed. Slots 0 to 35 are
	 * scanned in order, and the first matching stack is used: vanilla-namespace planks, or
	 * cobblestone. The result copies the input's component patch.
	 */
	public static boolean convert(ServerPlayer player, boolean planks) {
		if (player.containerMenu != player.inventoryMenu)
			return false;

		HauntEventData data = HauntEventData.get(player.serverLevel());
		long now = HauntProtection.now(player);
		long chunk = new ChunkPos(player.blockPosition()).toLong();
		if (!data.chunkReady(chunk, now))
			return false;

		for (int source = 0; source < 36; source++) {
			ItemStack input = player.getInventory()
				.getItem(source);
			boolean matches = planks
				? input.is(ItemTags.PLANKS) && BuiltInRegistries.ITEM.getKey(input.getItem())
					.getNamespace()
					.equals("minecraft")
				: input.is(Items.COBBLESTONE);
			if (!matches)
				continue;

			ItemStack result = new ItemStack((planks
				? ModBlocks.SPIRITWOOD_PLANKS.get()
				: ModBlocks.GRAVESTONE.get()).asItem());
			result.applyComponents(input.getComponentsPatch());
			int destination = -1;
			// Searches for a slot for the result in slot order. A single-item source slot is
			// reused, because the shrink below empties it. Otherwise the first empty slot or
			// non-full matching stack is taken, which may come before the source.
			for (int i = 0; i < 36; i++) {
				ItemStack existing = player.getInventory()
					.getItem(i);
				if (i == source && input.getCount() == 1) {
					destination = i;
					break;
				}

				if (existing.isEmpty() || ItemStack.isSameItemSameComponents(existing, result)
					&& existing.getCount() < existing.getMaxStackSize()) {
					destination = i;
					break;
				}
			}

			// With no room, the next matching input is tried.
			if (destination < 0)
				continue;

			input.shrink(1);
			ItemStack current = player.getInventory()
				.getItem(destination);
			// When the destination is the emptied source slot, current is now empty, so the result
			// is placed rather than grown.
			if (current.isEmpty())
				player.getInventory()
					.setItem(destination, result);
			else
				current.grow(1);
			player.inventoryMenu.broadcastChanges();
			data.coolChunk(chunk, now);
			particles(player);
			return true;
		}

		return false;
	}

	/**
	 * Converts the square of the radius around center into chunk coordinates. For example, x=5
	 * with radius 8 spans blocks -3 to 13, which is chunks -1 to 0. Only chunks already loaded are
	 * read, so nothing is loaded. Every block entity in those chunks is returned unfiltered, and
	 * callers must apply their own distance checks.
	 */
	public static List<BlockEntity> loadedAnchors(ServerLevel level, Vec3 center, int radius) {
		List<BlockEntity> result = new ArrayList<>();
		int minX = Math.floorDiv((int) Math.floor(center.x - radius), 16);
		int maxX = Math.floorDiv((int) Math.floor(center.x + radius), 16);
		int minZ = Math.floorDiv((int) Math.floor(center.z - radius), 16);
		int maxZ = Math.floorDiv((int) Math.floor(center.z + radius), 16);
		for (int x = minX; x <= maxX; x++)
			for (int z = minZ; z <= maxZ; z++) {
				LevelChunk chunk = level.getChunkSource()
					.getChunkNow(x, z);
				if (chunk != null)
					result.addAll(chunk.getBlockEntities()
						.values());
			}
		return result;
	}

	/**
	 * Keeps wells that are not removed and whose block-bottom centers lie within 100 blocks (10000
	 * squared), sorted nearest first.
	 */
	public static List<SpiritwellBlockEntity> wellsNear(ServerPlayer player) {
		return loadedAnchors(player.serverLevel(), player.position(), 100)
			.stream()
			.filter(entity -> entity instanceof SpiritwellBlockEntity
				&& !entity.isRemoved())
			.map(SpiritwellBlockEntity.class::cast)
			.filter(well -> wellPosition(well).distanceToSqr(player.position()) <= 100 * 100)
			.sorted(Comparator.comparingDouble(well -> wellPosition(well).distanceToSqr(player.position())))
			.toList();
	}

	public static SpiritwellBlockEntity nearestWell(ServerPlayer player) {
		List<SpiritwellBlockEntity> wells = wellsNear(player);
		return wells.isEmpty() ? null : wells.get(0);
	}

	/**
	 * Tries wells nearest first and stops at the first successful ghost spawn.
	 */
	public static boolean spawnGhostNear(ServerPlayer player) {
		for (SpiritwellBlockEntity well : wellsNear(player))
			if (spawnGhost(player, well))
				return true;
		return false;
	}

	public static Vec3 wellPosition(SpiritwellBlockEntity well) {
		BlockPos position = well.getBlockPos();
		return new Vec3(position.getX() + .5, position.getY(), position.getZ() + .5);
	}

	/**
	 * Builds a box width wide and height tall with its base centred at position. The box is shrunk
	 * by 1e-4 so that a face lying on a block boundary does not pull in the neighbouring block.
	 * Every covered block must be in a loaded chunk and free of fluid and fire. The whole box must
	 * also lie inside the world border and collide with nothing.
	 */
	public static boolean safeStanding(ServerLevel level, Vec3 position, double width, double height,
		boolean ward) {
		AABB body = new AABB(position.x - width / 2, position.y, position.z - width / 2,
			position.x + width / 2, position.y + height, position.z + width / 2);
		for (BlockPos block : BlockPos.betweenClosed(
			BlockPos.containing(body.deflate(1e-4).minX, body.deflate(1e-4).minY,
				body.deflate(1e-4).minZ),
			BlockPos.containing(body.deflate(1e-4).maxX, body.deflate(1e-4).maxY,
				body.deflate(1e-4).maxZ))) {
			if (level.getChunkSource()
				.getChunkNow(block.getX() >> 4, block.getZ() >> 4) == null)
				return false;

			if (!level.getFluidState(block)
				.isEmpty() || level.getBlockState(block)
					.is(BlockTags.FIRE))
				return false;
		}

		if (!level.getWorldBorder()
			.isWithinBounds(body) || !level.noCollision(body))
			return false;

		// The floor layer sits 0.01 below the feet and is inset by 0.001. For example, a 0.6 wide
		// body at x=10.5 checks only block column 10. Every floor block needs a sturdy top face
		// and no fluid, and must not be magma or a campfire.
		for (BlockPos floor : BlockPos.betweenClosed(
			BlockPos.containing(body.minX + .001, position.y - .01, body.minZ + .001),
			BlockPos.containing(body.maxX - .001, position.y - .01, body.maxZ - .001))) {
			BlockState state = level.getBlockState(floor);
			if (!state.isFaceSturdy(level, floor, Direction.UP) || !state.getFluidState()
				.isEmpty() || state.is(Blocks.MAGMA_BLOCK) || state.is(Blocks.CAMPFIRE)
				|| state.is(Blocks.SOUL_CAMPFIRE))
				return false;
		}

		BlockPos feet = BlockPos.containing(position);
		// With ward set, chunks under a purification ward and spiritwell-protected positions are
		// also refused.
		return !ward || (!PurificationWardTracker.isChunkProtected(level, new ChunkPos(feet))
			&& !SpiritwellProtection.isProtected(level, feet));
	}

	/**
	 * The global limit scales the category's per-chunk maximum by the spawnable chunk count. For
	 * example, 70 × 100 / 289 = 24 with integer division, and Math.max keeps it at least 1. This
	 * tick's reservations are added to the last counted totals. When no spawn state exists yet,
	 * only the local check applies. That check counts mobs of the category in a 65-block box
	 * around the position's block.
	 */
	public static boolean capAllows(ServerLevel level, MobCategory category, Vec3 position) {
		NaturalSpawner.SpawnState last = level.getChunkSource()
			.getLastSpawnState();
		if (last != null) {
			int limit = Math.max(1, category.getMaxInstancesPerChunk() * last.getSpawnableChunkCount() / 289);
			if (last.getMobCategoryCounts()
				.getInt(category)
				+ reservations(level).counts.getOrDefault(category, 0) >= limit)
				return false;
		}

		return level.getEntitiesOfClass(Mob.class, new AABB(BlockPos.containing(position)).inflate(32),
			mob -> mob.getType()
				.getCategory() == category)
			.size() < category.getMaxInstancesPerChunk();
	}

	/**
	 * Makes up to 32 random offsets within the square of the radius, each tried at heights -3 to
	 * +1 from the lowest up, so the first fit found is returned. Candidates outside the circle, or
	 * within 1.5 blocks of the player, are skipped. The mob's real bounding box is moved to the
	 * spot for a final collision check. Returns null when no attempt fits.
	 */
	public static Vec3 findSpawn(ServerPlayer player, Mob mob, Vec3 center, int radius, boolean warded) {
		for (int attempt = 0; attempt < 32; attempt++) {
			int dx = player.getRandom()
				.nextInt(radius * 2 + 1) - radius;
			int dz = player.getRandom()
				.nextInt(radius * 2 + 1) - radius;
			for (int dy = -3; dy <= 1; dy++) {
				Vec3 candidate = new Vec3(Math.floor(center.x) + dx + .5,
					Math.floor(center.y) + dy, Math.floor(center.z) + dz + .5);
				if (candidate.distanceToSqr(center) > radius * radius
					|| candidate.distanceToSqr(player.position()) < 1.5 * 1.5)
					continue;

				if (!safeStanding(player.serverLevel(), candidate, mob.getBbWidth(),
					mob.getBbHeight(), warded))
					continue;

				AABB bounds = mob.getBoundingBox()
					.move(candidate.subtract(mob.position()));
				if (player.serverLevel()
					.noCollision(mob, bounds))
					return candidate;
			}
		}

		return null;
	}

	/**
	 * Gives a random yaw and runs the NeoForge finalize hook as an EVENT spawn, which can cancel
	 * it. The flag is set before adding, and the reservation is counted only if the level accepts
	 * the mob.
	 */
	public static boolean spawn(ServerPlayer player, Mob mob, Vec3 position) {
		ServerLevel level = player.serverLevel();
		mob.moveTo(position.x, position.y, position.z,
			player.getRandom()
				.nextFloat() * 360, 0);
		EventHooks.finalizeMobSpawn(mob, level,
			level.getCurrentDifficultyAt(mob.blockPosition()), MobSpawnType.EVENT,
			null);
		if (mob.isSpawnCancelled())
			return false;

		mob.getPersistentData()
			.putBoolean(EVENT_MOB, true);
		boolean added = level.addFreshEntity(mob);
		if (added)
			reservations(level).counts.merge(mob.getType()
				.getCategory(), 1, Integer::sum);
		return added;
	}

	/**
	 * Checks the creature cap around the player and allows only one flagged spirit within 32
	 * blocks. It searches a radius of 5 without ward checks.
	 */
	public static boolean spawnSpirit(ServerPlayer player) {
		ServerLevel level = player.serverLevel();
		if (!capAllows(level, MobCategory.CREATURE, player.position()))
			return false;

		if (!level.getEntitiesOfClass(SpiritEntity.class, player.getBoundingBox()
			.inflate(32), spirit -> spirit.getPersistentData()
				.getBoolean(EVENT_MOB))
			.isEmpty())
			return false;

		SpiritEntity spirit = ModEntities.SPIRIT.get()
			.create(level);
		if (spirit == null)
			return false;

		Vec3 position = findSpawn(player, spirit, player.position(), 5, false);
		if (position == null || !spawn(player, spirit, position))
			return false;

		particles(player);
		HauntProtection.repairGarb(player);
		return true;
	}

	/**
	 * Refuses protected players, removed wells, wells in another level and wells over 100 blocks
	 * away. It checks the monster cap at the well and allows one flagged ghost within 16 blocks of
	 * it, then searches a radius of 6 with ward checks.
	 */
	public static boolean spawnGhost(ServerPlayer player, SpiritwellBlockEntity well) {
		if (HauntProtection.protectedPlayer(player) || well.isRemoved() || well.getLevel() != player.level()
			|| wellPosition(well).distanceToSqr(player.position()) > 100 * 100)
			return false;

		ServerLevel level = player.serverLevel();
		Vec3 center = wellPosition(well);
		if (!capAllows(level, MobCategory.MONSTER, center))
			return false;

		if (!level.getEntitiesOfClass(GhostEntity.class, new AABB(well.getBlockPos()).inflate(16),
			ghost -> ghost.getPersistentData()
				.getBoolean(EVENT_MOB))
			.isEmpty())
			return false;

		GhostEntity ghost = ModEntities.GHOST.get()
			.create(level);
		if (ghost == null)
			return false;

		Vec3 spawn = findSpawn(player, ghost, center, 6, true);
		if (spawn == null)
			return false;

		// The sound and soul particles play once a spot is found, before spawn, so they still
		// appear if the spawn is cancelled.
		sound(player, SoundEvents.SOUL_ESCAPE.value(), center, .7f);
		level.sendParticles(player, ParticleTypes.SOUL, true, center.x, center.y,
			center.z, 16, .7, .7, .7, .03);
		if (!spawn(player, ghost, spawn))
			return false;

		ghost.setTarget(player);
		HauntProtection.repairGarb(player);
		return true;
	}

	/**
	 * Loads block entities from chunks covering 8 blocks, then keeps furnaces whose centres are
	 * within 8 blocks (64 squared). Each furnace's own chunk must be off cooldown. Only the first
	 * furnace that finishes is used, and its chunk is cooled.
	 */
	public static boolean finishNearbyFurnace(ServerPlayer player) {
		for (BlockEntity entity : loadedAnchors(player.serverLevel(), player.position(), 8)) {
			if (!(entity instanceof AbstractFurnaceBlockEntity furnace)
				|| Vec3.atCenterOf(entity.getBlockPos())
					.distanceToSqr(player.position()) > 64)
				continue;

			HauntEventData data = HauntEventData.get(player.serverLevel());
			long chunk = new ChunkPos(entity.getBlockPos()).toLong();
			if (!data.chunkReady(chunk, HauntProtection.now(player)))
				continue;

			if (finishFurnace(player.serverLevel(), furnace)) {
				data.coolChunk(chunk, HauntProtection.now(player));
				particles(player);
				return true;
			}
		}

		return false;
	}

	public static boolean finishFurnace(ServerLevel level,
		AbstractFurnaceBlockEntity furnace) {
		// A furnace is skipped while its interference time, stored in persistent data, is still
		// ahead of the overworld game time.
		if (furnace.getPersistentData()
			.getLong("MortalExpansionInterferenceUntil") > level.getServer()
				.overworld()
				.getGameTime())
			return false;

		HauntFurnaceAccessor accessor = (HauntFurnaceAccessor) furnace;
		// The furnace must still be burning with more than one tick left and have input.
		if (accessor.mortalExpansion$litTime() <= 1 || furnace.getItem(0)
			.isEmpty())
			return false;

		SingleRecipeInput input = new SingleRecipeInput(furnace.getItem(0));
		Optional<RecipeHolder<AbstractCookingRecipe>> holder = level.getRecipeManager()
			.getRecipeFor(accessor.mortalExpansion$recipeType(), input, level);
		if (holder.isEmpty())
			return false;

		ItemStack result = holder.get()
			.value()
			.assemble(input, level.registryAccess());
		ItemStack current = furnace.getItem(2);
		// The output slot must be empty or hold the same item, with room up to the smaller of the
		// furnace and result stack limits.
		int maxStack = Math.min(furnace.getMaxStackSize(), result.getMaxStackSize());
		if (result.isEmpty() || !current.isEmpty()
			&& !ItemStack.isSameItemSameComponents(current, result)
			|| current.getCount() + result.getCount() > maxStack)
			return false;

		int oldProgress = accessor.mortalExpansion$progress();
		int oldInput = furnace.getItem(0)
			.getCount();
		// Sets progress one short of the total, for example 199 of 200. One tick of the furnace's
		// own update then completes the item, using its normal output and experience handling.
		accessor.mortalExpansion$progress(Math.max(0, accessor.mortalExpansion$total() - 1));
		if (furnace instanceof HauntFurnaceBlockEntity haunt)
			HauntFurnaceBlockEntity.serverTick(level, furnace.getBlockPos(),
				furnace.getBlockState(), haunt);
		else
			AbstractFurnaceBlockEntity.serverTick(level, furnace.getBlockPos(),
				furnace.getBlockState(), furnace);
		// Success is judged by the input shrinking by exactly one. Otherwise the old progress is
		// restored so the furnace is not left nearly done.
		boolean created = furnace.getItem(0)
			.getCount() == oldInput - 1;
		if (!created)
			accessor.mortalExpansion$progress(oldProgress);
		furnace.setChanged();
		return created;
	}
}
