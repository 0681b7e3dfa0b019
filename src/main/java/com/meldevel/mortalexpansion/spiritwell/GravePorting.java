/*
 * Offers players standing at a spiritwell a teleport to their own naturally generated respawn
 * graves that have a complete golem base nearby. Graves register themselves through loaded and
 * unloaded; open checks reach and state, snapshots the eligible destinations into a session with a
 * random token and sends them to the client. choose consumes that session, checks everything
 * again, finds a safe landing spot, teleports, then removes the golem base and adds a haunt point.
 */
package com.meldevel.mortalexpansion.spiritwell;

import com.meldevel.mortalexpansion.blockentity.GraveBlockEntity;
import com.meldevel.mortalexpansion.blockentity.MortalGolemBaseBlockEntity;
import com.meldevel.mortalexpansion.haunt.PlayerHauntManager;
import com.meldevel.mortalexpansion.network.GravePortPayloads;
import com.meldevel.mortalexpansion.registry.ModBlocks;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class GravePorting {
    /**
     * Both maps are weak on their keys, so levels and players that are no longer referenced
     * elsewhere drop out; each player has at most one session, and a new open replaces the old
     * one.
     */
    private static final Map<ServerLevel, Set<BlockPos>> GRAVES = new WeakHashMap<>(); private record Session(ResourceKey<Level> source, BlockPos well, String token, List<GravePortPayloads.Destination> destinations, long expires) {} private static final Map<ServerPlayer, Session> SESSIONS = new WeakHashMap<>();
    private GravePorting() {}
    public static void loaded(ServerLevel level, BlockPos pos) { GRAVES.computeIfAbsent(level, x -> new HashSet<>()).add(pos.immutable()); }
    public static void unloaded(ServerLevel level, BlockPos pos) { Set<BlockPos> set = GRAVES.get(level); if (set != null) set.remove(pos); }
    /**
     * getChunkNow only returns chunks already loaded, so these checks never force a chunk to load.
     */
    private static boolean loadedAt(ServerLevel level, BlockPos pos) { return level.getChunkSource().getChunkNow(pos.getX() >> 4, pos.getZ() >> 4) != null; }
    public static BlockPos frame(ServerLevel level, BlockPos grave) {
        ArrayList<BlockPos> found = new ArrayList<>();
        // Only positions within distance 3 of the grave (distSqr at most 9) in loaded chunks with
        // a base whose flesh is exactly 64 count.
        for (BlockPos pos : BlockPos.betweenClosed(grave.offset(-3, -3, -3), grave.offset(3, 3, 3))) if (pos.distSqr(grave) <= 9 && loadedAt(level, pos) && level.getBlockEntity(pos) instanceof MortalGolemBaseBlockEntity base && base.flesh() == 64) found.add(pos.immutable());
        // Picks the nearest base and breaks ties by packed position, so the same frame is chosen
        // every time.
        return found.stream().min(Comparator.comparingDouble((BlockPos p) -> p.distSqr(grave)).thenComparingLong(BlockPos::asLong)).orElse(null);
    }
    /**
     * Requires a loaded natural grave that is this player's respawn grave, an inscription matching
     * the player's name regardless of case, and a frame nearby.
     */
    public static boolean eligible(ServerPlayer player, ServerLevel level, BlockPos pos) { return loadedAt(level, pos) && level.getBlockEntity(pos) instanceof GraveBlockEntity grave && grave.isNaturallyGenerated() && grave.isRespawnGraveFor(player.getUUID()) && grave.getInscription().equalsIgnoreCase(player.getGameProfile().getName()) && frame(level, pos) != null; }
    public static List<GravePortPayloads.Destination> destinations(ServerPlayer player) {
        ArrayList<GravePortPayloads.Destination> result = new ArrayList<>();
        // Each level's registered set is copied before it is iterated.
        for (ServerLevel level : player.server.getAllLevels()) for (BlockPos pos : List.copyOf(GRAVES.getOrDefault(level, Set.of()))) if (eligible(player, level, pos)) result.add(new GravePortPayloads.Destination(level.dimension().location().toString(), pos));
        // Sorting by dimension name and then position gives a stable order, so the index the
        // client sends back refers to the same list stored in the session.
        result.sort(Comparator.comparing(GravePortPayloads.Destination::dimension).thenComparingLong(d -> d.pos().asLong()));
        return List.copyOf(result);
    }
    /**
     * The player must be alive, not a spectator, not riding, in the well's level, and within
     * interaction range plus one block of the well's centre.
     */
    private static boolean available(ServerPlayer player, ServerLevel source, BlockPos well) { return player.isAlive() && !player.isSpectator() && player.serverLevel() == source && !player.isPassenger() && loadedAt(source, well) && source.getBlockState(well).is(ModBlocks.SPIRITWELL.get()) && player.position().distanceToSqr(well.getCenter()) <= Math.pow(player.blockInteractionRange() + 1, 2); }
    public static String open(ServerPlayer player, BlockPos well) {
        // An empty string tells the caller that no session was opened.
        if (!available(player, player.serverLevel(), well)) return "";
        List<GravePortPayloads.Destination> destinations = destinations(player); String token = UUID.randomUUID().toString();
        // The session expires 1200 overworld ticks after it opens.
        SESSIONS.put(player, new Session(player.serverLevel().dimension(), well.immutable(), token, destinations, player.server.overworld().getGameTime() + 1_200L));
        GravePortPayloads.send(player, token, destinations); return token;
    }
    public static Vec3 landing(ServerPlayer player, ServerLevel level, BlockPos grave) {
        // Searches layer by layer from the grave's height up to two blocks above, and within each
        // layer in square rings of growing radius; the max check keeps only ring cells, so radius
        // 1 gives 8 cells and radius 2 gives 16.
        for (int dy = 0; dy <= 2; dy++) for (int radius = 0; radius <= 2; radius++) for (int dx = -radius; dx <= radius; dx++) for (int dz = -radius; dz <= radius; dz++) if (Math.max(Math.abs(dx), Math.abs(dz)) == radius) {
            // The player's current bounding box is shifted so that its feet sit at the bottom
            // centre of the candidate block.
            BlockPos feet = grave.offset(dx, dy, dz); if (!loadedAt(level, feet) || !loadedAt(level, feet.below())) continue; Vec3 at = Vec3.atBottomCenterOf(feet); AABB box = player.getBoundingBox().move(at.subtract(player.position()));
            if (box.minY < level.getMinBuildHeight() || box.maxY > level.getMaxBuildHeight() || !level.getWorldBorder().isWithinBounds(box)) continue;
            // Every block the box touches must be loaded and free of fluid, fire and soul fire.
            boolean safe = true; for (BlockPos p : BlockPos.betweenClosed(BlockPos.containing(box.minX, box.minY, box.minZ), BlockPos.containing(box.maxX, box.maxY, box.maxZ))) if (!loadedAt(level, p) || !level.getBlockState(p).getFluidState().isEmpty() || level.getBlockState(p).is(Blocks.FIRE) || level.getBlockState(p).is(Blocks.SOUL_FIRE)) { safe = false; break; }
            // The spot also needs a floor that is sturdy on top, no block collision and no living
            // pickable entity in the box.
            if (safe && level.getBlockState(feet.below()).isFaceSturdy(level, feet.below(), Direction.UP) && level.noCollision(player, box) && level.getEntities(player, box, e -> e.isAlive() && e.isPickable()).isEmpty()) return at;
        }
        return null;
    }
    public static boolean choose(ServerPlayer player, String token, int index) {
        // A matching token removes the session at once, so a token works once whether the choice
        // succeeds, fails or cancels.
        Session session = SESSIONS.get(player); if (session == null || !session.token().equals(token)) return false; SESSIONS.remove(player);
        // -1 is a cancel: the session is gone, with no teleport and no failure message.
        if (index == -1) return true;
        // Expiry, the source well and the index are checked against the stored session, not the
        // client's request.
        ServerLevel source = player.server.getLevel(session.source()); if (source == null || session.expires() < player.server.overworld().getGameTime() || !available(player, source, session.well()) || index < 0 || index >= session.destinations().size()) return fail(player);
        var destination = session.destinations().get(index); ServerLevel level = player.server.getLevel(ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(destination.dimension()))); if (level == null || !eligible(player, level, destination.pos())) return fail(player);
        BlockPos frame = frame(level, destination.pos()); Vec3 at = landing(player, level, destination.pos()); if (frame == null || at == null) return fail(player);
        // The teleport is treated as failed unless the player ends up in the target level within
        // 0.1 blocks of the landing point.
        player.teleportTo(level, at.x, at.y, at.z, player.getYRot(), player.getXRot()); if (player.serverLevel() != level || player.position().distanceToSqr(at) > .01) return fail(player);
        // Removing the frame block uses up the golem base, and clearing motion and fall distance
        // stops the arrival from carrying momentum or fall damage.
        level.removeBlock(frame, false); PlayerHauntManager.addPoints(player, 1); player.setDeltaMovement(Vec3.ZERO); player.fallDistance = 0; player.displayClientMessage(Component.translatable("message.mortal_expansion.grave_port.success"), true); return true;
    }
    private static boolean fail(ServerPlayer player) { player.displayClientMessage(Component.translatable("message.mortal_expansion.grave_port.failed"), true); return false; }
}
