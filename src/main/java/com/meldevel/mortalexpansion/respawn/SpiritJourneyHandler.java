/*
 * Lets a dying player with their own grave leave a corpse and continue as a spectator spirit, then
 * return to play at a spiritwell. `choose` spawns the corpse, records the game mode to return to
 * and the corpse UUID, sets the journey flag and triggers the respawn. `onRespawn` reads that flag
 * to decide whether deferred death items are held or released, then switches the player to
 * spectator. `recoverAtWell` ends the journey, and it is treated as active only while the player
 * is a spectator with a stored corpse id. `syncState` and `sendEligibility` report the state to
 * clients that registered the channels.
 */
package com.meldevel.mortalexpansion.respawn;

import com.meldevel.mortalexpansion.blockentity.GraveBlockEntity;
import com.meldevel.mortalexpansion.entity.PlayerCorpseEntity;
import com.meldevel.mortalexpansion.haunt.HauntManager;
import com.meldevel.mortalexpansion.haunt.PlayerHauntManager;
import com.meldevel.mortalexpansion.network.SpiritJourneyPayloads;
import com.meldevel.mortalexpansion.registry.ModAttachments;
import com.meldevel.mortalexpansion.registry.ModEntities;
import com.meldevel.mortalexpansion.spiritwell.SpiritwellIndex;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.PacketDistributor;

public final class SpiritJourneyHandler {
    /**
     * Added to both the player's and the well's haunt points on each recovery.
     */
    public static final int WELL_HAUNT_COST = 10;

    private SpiritJourneyHandler() {
    }

    /**
     * True only when the stored grave point parses, its level is loaded, and the grave there is
     * this player's respawn grave inscribed with their name, ignoring case. Unlike
     * `GraveRespawnHandler`, it never clears a stale point.
     */
    public static boolean hasSelfGrave(ServerPlayer player) {
        var target = GraveRespawnHandler.GraveTarget.parse(
                player.getData(ModAttachments.GRAVE_RESPAWN_POINT));
        if (target == null) {
            return false;
        }
        ServerLevel level = player.server.getLevel(target.dimension());
        return level != null && level.getBlockEntity(target.pos()) instanceof GraveBlockEntity grave
                && grave.isRespawnGraveFor(player.getUUID())
                && grave.getInscription().equalsIgnoreCase(player.getGameProfile().getName());
    }

    /**
     * `DeferredDeathItems.onDrops` also uses this check, so it decides whether drops are deferred
     * at all.
     */
    public static boolean canChoose(ServerPlayer player) {
        return player.isDeadOrDying() && hasSelfGrave(player);
    }

    /**
     * The second field is false here; `onRespawn` sends (false, true) after a journey respawn.
     */
    public static void sendEligibility(ServerPlayer player) {
        if (player.connection.hasChannel(SpiritJourneyPayloads.Eligibility.TYPE)) {
            PacketDistributor.sendToPlayer(
                    player, new SpiritJourneyPayloads.Eligibility(canChoose(player), false));
        }
    }

    /**
     * An ineligible request only re-sends eligibility so the client can update. If the corpse
     * spawn is rejected, the return mode stays stored but the flag is unset, so no journey starts.
     * The flag must be set before `respawn`, whose respawn event `onRespawn` handles, and
     * `connection.player` is pointed at the player object it returns.
     */
    public static void choose(ServerPlayer player) {
        if (!canChoose(player)) {
            sendEligibility(player);
            return;
        }
        PlayerCorpseEntity corpse = ModEntities.PLAYER_CORPSE.get().create(player.serverLevel());
        if (corpse == null) {
            return;
        }
        corpse.initialize(player);
        // Remember the game mode to restore when the journey ends.
        player.setData(
                ModAttachments.SPIRIT_JOURNEY_RETURN_MODE,
                player.gameMode.getGameModeForPlayer().getId());
        if (!player.serverLevel().addFreshEntity(corpse)) {
            // Keep the vanilla death screen as a safe fallback if creation is cancelled.
            return;
        }
        player.setData(
                ModAttachments.SPIRIT_JOURNEY_CORPSE, corpse.getUUID().toString());
        player.setData(ModAttachments.SPIRIT_JOURNEY_RESPAWN, true);
        player.connection.player = player.server.getPlayerList()
                .respawn(player, false, Entity.RemovalReason.KILLED);
    }

    public static boolean isActive(ServerPlayer player) {
        return player.isSpectator()
                && !player.getData(ModAttachments.SPIRIT_JOURNEY_CORPSE).isEmpty();
    }

    /**
     * Returns false when not in a journey, when no well is indexed in this level, or when no clear
     * spot is found. The search tries up to four heights above the well centre; a well at (10, 64,
     * 10) gives y values 64.5, 65.5, 66.5 and 67.5.
     */
    public static boolean recoverAtWell(ServerPlayer player) {
        if (!isActive(player)) {
            return false;
        }
        BlockPos well = SpiritwellIndex.get(player.serverLevel())
                .nearest(player.serverLevel(), player.position());
        if (well == null) {
            return false;
        }
        ServerLevel level = player.serverLevel();
        Vec3 destination = null;
        for (int dy = 0; dy <= 3; dy++) {
            Vec3 candidate = well.getCenter().add(0.0, dy, 0.0);
            // Shifts the player's current box by the offset to the candidate, so the collision
            // test uses the player's real size.
            AABB box = player.getBoundingBox().move(candidate.subtract(player.position()));
            if (level.noCollision(player, box)) {
                destination = candidate;
                break;
            }
        }
        if (destination == null) {
            player.displayClientMessage(Component.translatable(
                    "message.mortal_expansion.spiritwell_blocked"), false);
            return false;
        }
        String corpseId = player.getData(ModAttachments.SPIRIT_JOURNEY_CORPSE);
        int rawMode = player.getData(ModAttachments.SPIRIT_JOURNEY_RETURN_MODE);
        GameType mode = GameType.byId(rawMode);
        // A spectator return mode would leave the player a spirit, so it becomes survival.
        if (mode == GameType.SPECTATOR) {
            mode = GameType.SURVIVAL;
        }
        player.teleportTo(level, destination.x, destination.y, destination.z, player.getYRot(), 0.0F);
        // The corpse id is cleared before `syncState`, so the client is told the journey has
        // ended.
        player.setData(ModAttachments.SPIRIT_JOURNEY_CORPSE, "");
        player.setGameMode(mode);
        player.setHealth(player.getMaxHealth());
        player.clearFire();
        player.fallDistance = 0.0F;
        player.setDeltaMovement(Vec3.ZERO);
        PlayerHauntManager.addPoints(player, WELL_HAUNT_COST);
        HauntManager.addPoints(level, well, WELL_HAUNT_COST);
        DeferredDeathItems.recoverHeld(player);
        syncState(player);
        // Discard the left-behind corpse in any level, if it still belongs to this player.
        try {
            // A malformed stored id throws here and skips the discard.
            UUID id = UUID.fromString(corpseId);
            for (ServerLevel world : player.server.getAllLevels()) {
                Entity entity = world.getEntity(id);
                if (entity instanceof PlayerCorpseEntity corpse
                        && corpse.owner().filter(player.getUUID()::equals).isPresent()) {
                    corpse.discard();
                }
            }
        } catch (IllegalArgumentException ignored) {
        }
        return true;
    }

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            syncState(player);
        }
    }

    public static void syncState(ServerPlayer player) {
        if (player.connection.hasChannel(SpiritJourneyPayloads.State.TYPE)) {
            PacketDistributor.sendToPlayer(player, new SpiritJourneyPayloads.State(
                    player.isSpectator()
                            && !player.getData(ModAttachments.SPIRIT_JOURNEY_CORPSE).isEmpty()));
        }
    }

    @SubscribeEvent
    public static void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player) || event.isEndConquered()) {
            return;
        }
        boolean journey = player.getData(ModAttachments.SPIRIT_JOURNEY_RESPAWN);
        DeferredDeathItems.resolveChoice(player, journey);
        if (!journey) {
            syncState(player);
            return;
        }
        player.setData(ModAttachments.SPIRIT_JOURNEY_RESPAWN, false);
        player.setGameMode(GameType.SPECTATOR);
        syncState(player);
        if (player.connection.hasChannel(SpiritJourneyPayloads.Eligibility.TYPE)) {
            PacketDistributor.sendToPlayer(
                    player, new SpiritJourneyPayloads.Eligibility(false, true));
        }
    }
}
