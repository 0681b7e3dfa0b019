// Stand-in for net.neoforged.neoforge.network.registration.PayloadRegistrar, not the real class.
package net.neoforged.neoforge.network.registration;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class PayloadRegistrar {
    private static final Map<ResourceLocation, IPayloadHandler<?>> TO_CLIENT = new HashMap<>();
    private static final Map<ResourceLocation, IPayloadHandler<?>> TO_SERVER = new HashMap<>();

    /**
     * The version string is ignored here, so no version check takes place.
     */
    public PayloadRegistrar(String version) {}
    public static boolean isClientbound(ResourceLocation id) { return TO_CLIENT.containsKey(id); }

    /**
     * The codec is ignored, so payloads are never encoded or decoded, unlike NeoForge, which uses
     * it to write and read them on the network.
     */
    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        TO_CLIENT.put(type.id(), handler); return this;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        TO_SERVER.put(type.id(), handler); return this;
    }

    // Runs the handler registered for the payload as if it arrived from (to server) or at (to client) the player.
    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> void handle(T payload, Player player, boolean toServer) {
        IPayloadHandler<T> handler = (IPayloadHandler<T>) (toServer ? TO_SERVER : TO_CLIENT).get(payload.type().id());
        if (handler == null) throw new IllegalStateException("No handler for " + payload.type().id());
        handler.handle(payload, () -> player);
    }
}
