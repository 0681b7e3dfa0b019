/*
 * Registers five payload types under version "1". State, Eligibility and WellOffer go to the
 * client; Request and WellRecovery go to the server. Each is a record whose StreamCodec writes
 * booleans and, for WellOffer, a block position in field order. Server handlers act only when the
 * sender is a ServerPlayer and hand the work to SpiritJourneyHandler. Each query is answered by an
 * Eligibility or WellOffer payload.
 */
package com.meldevel.mortalexpansion.network;

import com.meldevel.mortalexpansion.client.SpiritJourneyClient;
import com.meldevel.mortalexpansion.client.screen.SpiritJourneyScreen;
import com.meldevel.mortalexpansion.respawn.SpiritJourneyHandler;
import com.meldevel.mortalexpansion.spiritwell.SpiritwellIndex;

import io.netty.buffer.ByteBuf;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Spirit journey exchange. Request(false) asks whether the journey may be chosen, Request(true)
 * chooses it. WellRecovery(false) asks for the nearest spiritwell, WellRecovery(true) returns there.
 */
public final class SpiritJourneyPayloads {
    private SpiritJourneyPayloads() {
    }

    /**
     * Nothing is registered until RegisterPayloadHandlersEvent is posted on the bus given here.
     */
    public static void register(final IEventBus bus) {
        bus.addListener(SpiritJourneyPayloads::handlers);
    }

    private static void handlers(final RegisterPayloadHandlersEvent event) {
        // Client and server compare this version string for these payloads, so changing a codec
        // calls for a new value.
        final PayloadRegistrar registrar = event.registrar("1");
        // State goes straight to SpiritJourneyClient with its context. Eligibility and WellOffer
        // instead queue their work with enqueueWork.
        registrar.playToClient(State.TYPE, State.CODEC, (payload, context) -> SpiritJourneyClient.handleState(payload, context));
        registrar.playToClient(Eligibility.TYPE, Eligibility.CODEC,
                (payload, context) -> context.enqueueWork(() -> SpiritJourneyClient.handleEligibility(payload, context)));
        registrar.playToClient(WellOffer.TYPE, WellOffer.CODEC, (payload, context) -> context.enqueueWork(() -> {
            // If the journey screen has closed before the reply arrives, the offer is dropped.
            if (Minecraft.getInstance().screen instanceof SpiritJourneyScreen screen) {
                screen.offer(payload);
            }
        }));
        // Senders that are not a ServerPlayer are ignored.
        registrar.playToServer(Request.TYPE, Request.CODEC, (payload, context) -> {
            if (context.player() instanceof ServerPlayer player) {
                if (payload.commit()) {
                    SpiritJourneyHandler.choose(player);
                } else {
                    SpiritJourneyHandler.sendEligibility(player);
                }
            }
        });
        registrar.playToServer(WellRecovery.TYPE, WellRecovery.CODEC, (payload, context) -> {
            if (context.player() instanceof ServerPlayer player) {
                if (payload.recover()) {
                    SpiritJourneyHandler.recoverAtWell(player);
                } else if (player.connection.hasChannel(WellOffer.TYPE)) {
                    // nearest may return null when no well is indexed. In that case no recovery is
                    // offered, even during an active journey.
                    BlockPos well = SpiritwellIndex.get(player.serverLevel()).nearest(player.serverLevel(), player.position());
                    // BlockPos.ZERO is only a filler when no recovery is on offer.
                    boolean available = SpiritJourneyHandler.isActive(player) && well != null;
                    PacketDistributor.sendToPlayer(player, new WellOffer(available, available ? well : BlockPos.ZERO));
                }
            }
        });
    }

    /**
     * Every payload id shares the mortal_expansion namespace, so each path must be unique.
     */
    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("mortal_expansion", path);
    }

    public record Request(boolean commit) implements CustomPacketPayload {
        public static final Type<Request> TYPE = new Type<>(id("spirit_journey_request"));
        /**
         * A single boolean on the wire: false asks for eligibility, true commits.
         */
        public static final StreamCodec<ByteBuf, Request> CODEC = StreamCodec.composite(ByteBufCodecs.BOOL, Request::commit, Request::new);

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    public record WellRecovery(boolean recover) implements CustomPacketPayload {
        public static final Type<WellRecovery> TYPE = new Type<>(id("spirit_journey_well_recovery"));
        public static final StreamCodec<ByteBuf, WellRecovery> CODEC = StreamCodec.composite(ByteBufCodecs.BOOL, WellRecovery::recover, WellRecovery::new);

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    public record State(boolean active) implements CustomPacketPayload {
        public static final Type<State> TYPE = new Type<>(id("spirit_journey_state"));
        public static final StreamCodec<ByteBuf, State> CODEC = StreamCodec.composite(ByteBufCodecs.BOOL, State::active, State::new);

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /**
     * available: the journey may be chosen now; entered: it has just begun.
     */
    public record Eligibility(boolean available, boolean entered) implements CustomPacketPayload {
        public static final Type<Eligibility> TYPE = new Type<>(id("spirit_journey_eligibility"));
        /**
         * Both flags are written and read in the order available, then entered, so client and
         * server must agree on that order.
         */
        public static final StreamCodec<ByteBuf, Eligibility> CODEC = StreamCodec.composite(
                ByteBufCodecs.BOOL, Eligibility::available,
                ByteBufCodecs.BOOL, Eligibility::entered,
                Eligibility::new);

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    public record WellOffer(boolean available, BlockPos pos) implements CustomPacketPayload {
        public static final Type<WellOffer> TYPE = new Type<>(id("spirit_journey_well_offer"));
        /**
         * A boolean followed by the encoded block position. The position is sent even when
         * available is false.
         */
        public static final StreamCodec<ByteBuf, WellOffer> CODEC = StreamCodec.composite(
                ByteBufCodecs.BOOL, WellOffer::available,
                BlockPos.STREAM_CODEC, WellOffer::pos,
                WellOffer::new);

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }
}
