// Stand-in for net.neoforged.neoforge.network.PacketDistributor, not the real class.
package net.neoforged.neoforge.network;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

public final class PacketDistributor {
    public record Sent(ServerPlayer player, CustomPacketPayload payload) {}

    // Every payload sent; player is null for those sent to the server.
    public static final List<Sent> SENT = new ArrayList<>();

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) { SENT.add(new Sent(player, payload)); }
    public static void sendToServer(CustomPacketPayload payload) { SENT.add(new Sent(null, payload)); }
}
