/*
 * Registers two grave-naming packets under protocol version "1". OpenGraveName goes from server to
 * client with a grave position and is handed to GraveNameClientPayloadHandler. SetGraveName comes
 * back with a position and a name. The server accepts a name only from a player close to that
 * block and only if a grave block entity sits there, then leaves the outcome to trySetInscription.
 */
package com.meldevel.mortalexpansion.network;

import com.meldevel.mortalexpansion.blockentity.GraveBlockEntity;
import com.meldevel.mortalexpansion.client.GraveNameClientPayloadHandler;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.BlockPos;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class GraveNamePayloads {
    private GraveNamePayloads() {}

    /**
     * Must be given the mod event bus during setup, since payload registration is announced there.
     */
    public static void register(final IEventBus modBus) {
        modBus.addListener(GraveNamePayloads::registerPayloads);
    }

    private static void registerPayloads(final RegisterPayloadHandlersEvent event) {
        final PayloadRegistrar registrar = event.registrar("1");
        registrar.playToClient(
                OpenGraveName.TYPE,
                OpenGraveName.STREAM_CODEC,
                (payload, context) -> GraveNameClientPayloadHandler.handle(payload, context));
        registrar.playToServer(
                SetGraveName.TYPE,
                SetGraveName.STREAM_CODEC,
                GraveNamePayloads::handleSetName);
    }

    private static void handleSetName(final SetGraveName payload, final IPayloadContext context) {
        // Only a server player can rename; a packet with any other sender is dropped.
        if (!(context.player() instanceof ServerPlayer player)) {
            return;
        }
        // This is the squared distance from the block centre, so 64 means 8 blocks: standing 7
        // blocks away gives 49 and passes, while 9 blocks gives 81 and is ignored.
        if (player.distanceToSqr(payload.pos().getX() + 0.5, payload.pos().getY() + 0.5, payload.pos().getZ() + 0.5) > 64) {
            return;
        }
        // A missing block entity, or one of any other type, at the position leaves the packet
        // without effect.
        if (player.level().getBlockEntity(payload.pos()) instanceof GraveBlockEntity grave) {
            grave.trySetInscription(player, payload.name());
        }
    }

    public record OpenGraveName(BlockPos pos) implements CustomPacketPayload {
        public static final Type<OpenGraveName> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("mortal_expansion", "open_grave_name"));
        /**
         * Only the grave position goes on the wire.
         */
        public static final StreamCodec<ByteBuf, OpenGraveName> STREAM_CODEC = StreamCodec.composite(BlockPos.STREAM_CODEC, OpenGraveName::pos, OpenGraveName::new);

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    public record SetGraveName(BlockPos pos, String name) implements CustomPacketPayload {
        public static final Type<SetGraveName> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("mortal_expansion", "set_grave_name"));
        /**
         * The wire order is the position and then the UTF-8 name, matching the constructor's
         * argument order.
         */
        public static final StreamCodec<ByteBuf, SetGraveName> STREAM_CODEC = StreamCodec.composite(
                BlockPos.STREAM_CODEC, SetGraveName::pos,
                ByteBufCodecs.STRING_UTF8, SetGraveName::name,
                SetGraveName::new);

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }
}
