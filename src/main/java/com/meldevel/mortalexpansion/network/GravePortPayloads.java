/*
 * Carries a grave-port choice between server and client. The server calls send with a token and a
 * list of destinations; this arrives as Open and goes to GravePortScreen. The client answers with
 * Choose, holding that token and an index, and the server passes both to GravePorting.choose for
 * the sending player. Both packets use protocol version "1", and send skips clients that have not
 * registered the Open channel.
 */
package com.meldevel.mortalexpansion.network;

import com.meldevel.mortalexpansion.client.GravePortScreen;
import com.meldevel.mortalexpansion.spiritwell.GravePorting;

import io.netty.buffer.ByteBuf;

import java.util.List;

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
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class GravePortPayloads {
    private GravePortPayloads() {
    }

    public static void register(final IEventBus bus) {
        bus.addListener(GravePortPayloads::handlers);
    }

    private static void handlers(final RegisterPayloadHandlersEvent event) {
        final PayloadRegistrar registrar = event.registrar("1");
        registrar.playToClient(Open.TYPE, Open.CODEC, (payload, context) -> GravePortScreen.handle(payload, context));
        // A packet without a server player is ignored; the token and index are forwarded as
        // received, with no range check here.
        registrar.playToServer(Choose.TYPE, Choose.CODEC, (payload, context) -> {
            if (context.player() instanceof ServerPlayer player) {
                GravePorting.choose(player, payload.token(), payload.index());
            }
        });
    }

    public static void send(final ServerPlayer player, final String token, final List<Destination> destinations) {
        // hasChannel is false for a client that never registered this payload, for example one
        // without the mod, so nothing is sent and no screen opens.
        if (player.connection.hasChannel(Open.TYPE)) {
            PacketDistributor.sendToPlayer(player, new Open(token, destinations));
        }
    }

    /**
     * A destination is a dimension given as a string plus a block position, encoded in that order.
     */
    public record Destination(String dimension, BlockPos pos) {
        public static final StreamCodec<ByteBuf, Destination> CODEC = StreamCodec.composite(
                ByteBufCodecs.STRING_UTF8, Destination::dimension,
                BlockPos.STREAM_CODEC, Destination::pos,
                Destination::new);
    }

    public record Open(String token, List<Destination> destinations) implements CustomPacketPayload {
        public static final Type<Open> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("mortal_expansion", "grave_port_open"));
        public static final StreamCodec<ByteBuf, Open> CODEC = StreamCodec.composite(
                ByteBufCodecs.STRING_UTF8, Open::token,
                Destination.CODEC.apply(ByteBufCodecs.list()), Open::destinations,
                Open::new);

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    public record Choose(String token, int index) implements CustomPacketPayload {
        public static final Type<Choose> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("mortal_expansion", "grave_port_choose"));
        /**
         * The token goes back as a string and the index as a variable-length int.
         */
        public static final StreamCodec<ByteBuf, Choose> CODEC = StreamCodec.composite(
                ByteBufCodecs.STRING_UTF8, Choose::token,
                ByteBufCodecs.VAR_INT, Choose::index,
                Choose::new);

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }
}
