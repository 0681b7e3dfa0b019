// Stand-in for net.minecraft.server.network.ServerGamePacketListenerImpl, not the real class.
package net.minecraft.server.network;

import javax.annotation.Nullable;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class ServerGamePacketListenerImpl {
    public final MinecraftServer server;
    public ServerPlayer player;
    @Nullable private Object lastSent;

    public ServerGamePacketListenerImpl(MinecraftServer server, ServerPlayer player) { this.server = server; this.player = player; }
    /**
     * Keeps only the latest packet; the real listener sends it.
     */
    public void send(Object packet) { lastSent = packet; }
    @Nullable public Object lastSent() { return lastSent; }
    public boolean hasChannel(CustomPacketPayload.Type<?> type) { return PayloadRegistrar.isClientbound(type.id()); }
    /**
     * Moves the player at once, without the position packet the real listener sends.
     */
    public void teleport(double x, double y, double z, float yRot, float xRot) { player.moveTo(x, y, z, yRot, xRot); }
    private boolean isPlayerCollidingWithAnythingNew(LevelReader level, AABB box, double x, double y, double z) { return !player.level().noCollision(player, box.move(x - player.getX(), y - player.getY(), z - player.getZ())); }
}
