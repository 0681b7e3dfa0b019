/*
 * Opens a spirit options screen on the client and returns the player's pick. open sends a token,
 * title, body text and mode, and the client routes it to SpiritOptionsScreen.handle. The reply,
 * Choice, brings back the token with an action number, which the server passes to
 * SpiritInteraction.choose for the sending player. Both packets are registered under protocol
 * version "1".
 */
package com.meldevel.mortalexpansion.network;

import com.meldevel.mortalexpansion.client.SpiritOptionsScreen;
import com.meldevel.mortalexpansion.quest.SpiritInteraction;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class SpiritInteractionPayloads {
    private SpiritInteractionPayloads() {
    }

    public static void register(final IEventBus bus) {
        bus.addListener(SpiritInteractionPayloads::handlers);
    }

    private static void handlers(final RegisterPayloadHandlersEvent event) {
        final PayloadRegistrar registrar = event.registrar("1");
        registrar.playToClient(Open.TYPE, Open.CODEC, (payload, context) -> SpiritOptionsScreen.handle(payload, context));
        registrar.playToServer(Choice.TYPE, Choice.CODEC, (payload, context) -> {
            // A choice from any sender other than a server player is dropped; the token and action
            // go on exactly as received.
            if (context.player() instanceof ServerPlayer player) {
                SpiritInteraction.choose(player, payload.token(), payload.action());
            }
        });
    }

    public static void open(final ServerPlayer p, final String token, final Component title, final Component body,
            final int mode) {
        // A client without the spirit_options channel is sent nothing, so no options screen opens
        // for it.
        if (p.connection.hasChannel(Open.TYPE)) {
            PacketDistributor.sendToPlayer(p, new Open(token, title, body, mode));
        }
    }

    public record Open(String token, Component title, Component body, int mode) implements CustomPacketPayload {
        public static final Type<Open> TYPE = new Type<>(
                ResourceLocation.fromNamespaceAndPath("mortal_expansion", "spirit_options"));
        /**
         * The text component codec needs registry access, which is why this uses
         * RegistryFriendlyByteBuf; the fields go in the order token, title, body, mode.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, Open> CODEC = StreamCodec.composite(
                ByteBufCodecs.STRING_UTF8, Open::token,
                ComponentSerialization.STREAM_CODEC, Open::title,
                ComponentSerialization.STREAM_CODEC, Open::body,
                ByteBufCodecs.VAR_INT, Open::mode,
                Open::new);

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    public record Choice(String token, int action) implements CustomPacketPayload {
        public static final Type<Choice> TYPE = new Type<>(
                ResourceLocation.fromNamespaceAndPath("mortal_expansion", "spirit_choice"));
        /**
         * Choice holds only a string and an int, so a plain ByteBuf is enough, unlike Open.
         */
        public static final StreamCodec<ByteBuf, Choice> CODEC = StreamCodec.composite(
                ByteBufCodecs.STRING_UTF8, Choice::token,
                ByteBufCodecs.VAR_INT, Choice::action,
                Choice::new);

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }
}
