/*
 * The record is itself the packet, and it also holds its codec and server helpers. send shows
 * spectral tracks toward a target block position and clear hides them. Both skip clients that have
 * not registered the channel. On the client, receive is queued through enqueueWork rather than run
 * in the network handler.
 */
package com.meldevel.mortalexpansion.network;

import com.meldevel.mortalexpansion.client.SpectralTracksClient;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.BlockPos;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record SpectralTracksPayload(boolean visible, BlockPos target) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<SpectralTracksPayload> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("mortal_expansion", "spectral_tracks"));
    public static final StreamCodec<ByteBuf, SpectralTracksPayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.BOOL, SpectralTracksPayload::visible,
            BlockPos.STREAM_CODEC, SpectralTracksPayload::target,
            SpectralTracksPayload::new);

    @Override public CustomPacketPayload.Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void register(final IEventBus bus) {
        bus.addListener(SpectralTracksPayload::handlers);
    }

    private static void handlers(final RegisterPayloadHandlersEvent event) {
        // enqueueWork moves receive onto the client's main thread, where game state can be
        // touched.
        event.registrar("1").playToClient(TYPE, CODEC, (SpectralTracksPayload payload, IPayloadContext context) ->
                context.enqueueWork(() -> SpectralTracksClient.receive(payload)));
    }

    public static boolean send(final ServerPlayer p, final BlockPos target) {
        // A false result tells the caller the client cannot show tracks and nothing was sent.
        if (!p.connection.hasChannel(TYPE)) return false;
        PacketDistributor.sendToPlayer(p, new SpectralTracksPayload(true, target));
        return true;
    }

    public static void clear(final ServerPlayer p) {
        if (p.connection.hasChannel(TYPE)) {
            // The hide packet uses visible=false with BlockPos.ZERO as its target.
            PacketDistributor.sendToPlayer(p, new SpectralTracksPayload(false, BlockPos.ZERO));
        }
    }
}
