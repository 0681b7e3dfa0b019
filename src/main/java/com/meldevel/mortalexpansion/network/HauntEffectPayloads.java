/*
 * Tells a client where to show or hide a haunt shadow. shadow sends a visible Shadow with a
 * position and reports whether the client could receive it; clearShadow sends a hidden one and
 * reports nothing. Both check the player's channel first, and the client passes each received
 * payload to HauntShadowClient.handle.
 */
package com.meldevel.mortalexpansion.network;

import com.meldevel.mortalexpansion.client.HauntShadowClient;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public final class HauntEffectPayloads {
    private HauntEffectPayloads() {
    }

    public static void register(final IEventBus bus) {
        bus.addListener(HauntEffectPayloads::registerPayloads);
    }

    private static void registerPayloads(final RegisterPayloadHandlersEvent event) {
        event.registrar("1").playToClient(
                Shadow.TYPE,
                Shadow.CODEC,
                (payload, context) -> HauntShadowClient.handle(payload, context));
    }

    /**
     * Returns false without sending when the client lacks the channel, so the caller knows no
     * shadow was shown; true means the packet was sent.
     */
    public static boolean shadow(final ServerPlayer player, final Vec3 pos) {
        if (!player.connection.hasChannel(Shadow.TYPE)) {
            return false;
        }
        PacketDistributor.sendToPlayer(player, new Shadow(true, pos.x, pos.y, pos.z));
        return true;
    }

    public static void clearShadow(final ServerPlayer player) {
        if (player.connection.hasChannel(Shadow.TYPE)) {
            // The hide packet writes zero coordinates, and visible=false is what marks it as a
            // hide.
            PacketDistributor.sendToPlayer(player, new Shadow(false, 0, 0, 0));
        }
    }

    public record Shadow(boolean visible, double x, double y, double z) implements CustomPacketPayload {
        public static final Type<Shadow> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("mortal_expansion", "haunt_shadow"));
        /**
         * The wire layout is one boolean, then three doubles for x, y and z, read back in the same
         * order.
         */
        public static final StreamCodec<ByteBuf, Shadow> CODEC = StreamCodec.composite(
                ByteBufCodecs.BOOL,
                Shadow::visible,
                ByteBufCodecs.DOUBLE,
                Shadow::x,
                ByteBufCodecs.DOUBLE,
                Shadow::y,
                ByteBufCodecs.DOUBLE,
                Shadow::z,
                Shadow::new);

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }
}
