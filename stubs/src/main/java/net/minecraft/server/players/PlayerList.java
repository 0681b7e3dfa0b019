// Stand-in for net.minecraft.server.players.PlayerList, not the real class.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.portal.DimensionTransition;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerRespawnPositionEvent;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    public PlayerList(MinecraftServer server) { this.server = server; }
    public List<ServerPlayer> getPlayers() { return players; }
    public ServerPlayer getPlayer(UUID id) { for (ServerPlayer p : players) if (p.getUUID().equals(id)) return p; return null; }
    public void placeNewPlayer(ServerPlayer player) {
        players.add(player);
        player.serverLevel().addFreshEntity(player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }
    public ServerPlayer respawn(ServerPlayer player, boolean keepAll, Entity.RemovalReason reason) {
        player.remove(reason);
        // Respawn always starts here from the overworld's shared spawn point, unlike Minecraft,
        // which first tries the player's own respawn position, such as a bed or respawn anchor.
        ServerLevel spawn = server.overworld();
        DimensionTransition t = new DimensionTransition(spawn, Vec3.atBottomCenterOf(spawn.getSharedSpawnPos()), Vec3.ZERO, 0F, 0F, false, DimensionTransition.DO_NOTHING);
        t = NeoForge.EVENT_BUS.post(new PlayerRespawnPositionEvent(player, t, keepAll)).getDimensionTransition();
        ServerPlayer fresh = new ServerPlayer(server, t.newLevel(), player.getGameProfile());
        fresh.copyAttachmentsFrom(player, !keepAll);
        if (keepAll || server.getGameRules().getBoolean(GameRules.RULE_KEEPINVENTORY))
            for (int s = 0; s < player.getInventory().getContainerSize(); s++) fresh.getInventory().setItem(s, player.getInventory().getItem(s));
        fresh.connection = player.connection;
        fresh.moveTo(t.pos().x, t.pos().y, t.pos().z, t.yRot(), t.xRot());
        int i = players.indexOf(player);
        if (i >= 0) players.set(i, fresh); else players.add(fresh);
        t.newLevel().addFreshEntity(fresh);
        NeoForge.EVENT_BUS.post(new PlayerEvent.Clone(fresh, player, !keepAll));
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(fresh, keepAll));
        return fresh;
    }
}
