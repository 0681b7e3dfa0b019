/*
 * A stationary, invulnerable armor-stand corpse left behind for one player, storing that player's
 * UUID and the game mode to restore on revival. The server sets it up through initialize and
 * persists both values in save data. Each server tick it compares its own UUID with the owner's
 * SPIRIT_JOURNEY_CORPSE attachment. If that owner is online in a non-spectator state without this
 * corpse recorded, the corpse removes itself. If the spectating owner comes within two blocks, it
 * revives them at the corpse and clears the attachment.
 */
package com.meldevel.mortalexpansion.entity;

import com.meldevel.mortalexpansion.registry.ModAttachments;
import com.meldevel.mortalexpansion.respawn.DeferredDeathItems;
import com.meldevel.mortalexpansion.respawn.SpiritJourneyHandler;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public final class PlayerCorpseEntity extends ArmorStand {
	/**
	 * The owner UUID is synced entity data, so clients also know it; it stays empty until
	 * initialize or a load fills it.
	 */
	private static final EntityDataAccessor<Optional<UUID>> OWNER =
			SynchedEntityData.defineId(PlayerCorpseEntity.class, EntityDataSerializers.OPTIONAL_UUID);
	private GameType returnMode = GameType.SURVIVAL;

	public PlayerCorpseEntity(EntityType<? extends ArmorStand> type, Level level) {
		super(type, level);
		// Invulnerability, no gravity, the hurt override and the PASS interaction together keep
		// the corpse fixed and untouchable.
		setInvulnerable(true);
		setNoGravity(true);
	}

	@Override
	protected void defineSynchedData(net.minecraft.network.syncher.SynchedEntityData.Builder builder) {
		super.defineSynchedData(builder);
		builder.define(OWNER, Optional.empty());
	}

	public Optional<UUID> owner() {
		return entityData.get(OWNER);
	}

	@Override
	public boolean hurt(DamageSource source, float amount) {
		return false;
	}

	@Override
	public InteractionResult interactAt(Player player, Vec3 at, InteractionHand hand) {
		return InteractionResult.PASS;
	}

	public void initialize(ServerPlayer player) {
		entityData.set(OWNER, Optional.of(player.getUUID()));
		returnMode = player.gameMode.getGameModeForPlayer();
		// Spectator is never stored as the return mode, so revival cannot leave the player in
		// spectator mode.
		if (returnMode == GameType.SPECTATOR) {
			returnMode = GameType.SURVIVAL;
		}
		moveTo(player.getX(), player.getY(), player.getZ(), player.getYRot(), 0F);
		setCustomName(Component.literal(player.getGameProfile().getName() + "'s corpse"));
	}

	@Override
	public void addAdditionalSaveData(CompoundTag tag) {
		super.addAdditionalSaveData(tag);
		owner().ifPresent(id -> tag.putUUID("CorpseOwner", id));
		tag.putInt("ReturnMode", returnMode.getId());
	}

	@Override
	public void readAdditionalSaveData(CompoundTag tag) {
		super.readAdditionalSaveData(tag);
		entityData.set(OWNER, tag.hasUUID("CorpseOwner") ? Optional.of(tag.getUUID("CorpseOwner")) : Optional.empty());
		// A save without ReturnMode reads 0, which maps to survival.
		returnMode = GameType.byId(tag.getInt("ReturnMode"));
		if (returnMode == GameType.SPECTATOR) {
			returnMode = GameType.SURVIVAL;
		}
	}

	@Override
	public void tick() {
		super.tick();
		if (!(level() instanceof ServerLevel level) || owner().isEmpty()) {
			return;
		}
		// The owner is looked up by UUID each tick; null means they are offline, and the corpse
		// then simply waits.
		ServerPlayer ownerPlayer = level.getServer().getPlayerList().getPlayer(owner().get());
		// A living owner whose attachment names a different corpse, or no corpse, makes this one
		// obsolete.
		if (ownerPlayer != null && !ownerPlayer.isSpectator()
				&& !getUUID().toString().equals(ownerPlayer.getData(ModAttachments.SPIRIT_JOURNEY_CORPSE))) {
			discard();
			return;
		}
		// Revival needs all of these: a spectating owner in this level, an attachment that matches
		// this corpse, and a distance of at most 2 blocks (squared distance 4).
		if (ownerPlayer == null || ownerPlayer.level() != level || !ownerPlayer.isSpectator()
				|| !getUUID().toString().equals(ownerPlayer.getData(ModAttachments.SPIRIT_JOURNEY_CORPSE))
				|| ownerPlayer.distanceToSqr(this) > 4D) {
			return;
		}
		// Tries the corpse position and up to three blocks above it, taking the first spot where
		// the player's box collides with nothing; if all four are blocked, nothing happens and the
		// next tick retries.
		for (int dy = 0; dy <= 3; dy++) {
			Vec3 at = position().add(0, dy, 0);
			if (level.noCollision(ownerPlayer, ownerPlayer.getBoundingBox().move(at.subtract(ownerPlayer.position())))) {
				ownerPlayer.teleportTo(level, at.x, at.y, at.z, getYRot(), 0F);
				ownerPlayer.setGameMode(returnMode);
				ownerPlayer.setHealth(ownerPlayer.getMaxHealth());
				ownerPlayer.clearFire();
				ownerPlayer.fallDistance = 0F;
				ownerPlayer.setDeltaMovement(Vec3.ZERO);
				// Clearing the attachment before syncing means the corpse no longer matches, and
				// the item recovery runs with the player already restored.
				ownerPlayer.setData(ModAttachments.SPIRIT_JOURNEY_CORPSE, "");
				SpiritJourneyHandler.syncState(ownerPlayer);
				DeferredDeathItems.recoverHeld(ownerPlayer);
				discard();
				return;
			}
		}
	}
}
