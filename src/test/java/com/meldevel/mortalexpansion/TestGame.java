package com.meldevel.mortalexpansion;

import com.mojang.authlib.GameProfile;

import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.Launcher;

/**
 * Starts the mod the way the host does (once per test JVM; each test class runs in its own) and
 * drives the game for the tests.
 */
public final class TestGame {
    private TestGame() {
    }

    public static MinecraftServer server() {
        return Launcher.start(Dist.DEDICATED_SERVER);
    }

    /** The client side: client subscribers and registration events, with the integrated server. */
    public static MinecraftServer client() {
        return Launcher.start(Dist.CLIENT);
    }

    /** A player who has just joined the server, in the overworld. */
    public static ServerPlayer player(MinecraftServer server, String name) {
        ServerPlayer player = new ServerPlayer(server, server.overworld(),
                new GameProfile(UUID.nameUUIDFromBytes(name.getBytes()), name));
        server.getPlayerList().placeNewPlayer(player);
        return player;
    }

    /** Runs a command through the server's dispatcher and returns the feedback it gave, one line a message. */
    public static String run(CommandSourceStack source, String command) {
        int before = source.getMessages().size();
        source.getServer().getCommands().performPrefixedCommand(source, command);
        return source.getMessages().subList(before, source.getMessages().size()).stream()
                .map(Component::getString).collect(Collectors.joining("\n"));
    }

    public static void tick(int ticks) {
        Launcher.tick(ticks);
    }
}
