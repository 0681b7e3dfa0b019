package com.meldevel.mortalexpansion;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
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

    /** Adds values to a tag, as the vanilla datapack (not loaded on the stand-in) would; the other tags stay. */
    @SafeVarargs
    public static <T> void addToTag(Registry<T> registry, TagKey<T> tag, T... values) {
        Map<TagKey<T>, List<Holder<T>>> tags = new HashMap<>();
        registry.getTagNames().forEach(t -> tags.put(t, registry.getTag(t).orElseThrow().contents()));
        List<Holder<T>> members = new ArrayList<>(tags.getOrDefault(tag, List.of()));
        for (T value : values) members.add(registry.wrapAsHolder(value));
        tags.put(tag, members);
        ((MappedRegistry<T>) registry).bindTags(tags);
    }

    /** The client's own player in a client level of the overworld, as the game sets them up on joining. */
    public static LocalPlayer localPlayer(MinecraftServer server, String name) {
        Minecraft mc = Minecraft.getInstance();
        mc.level = new ClientLevel(Level.OVERWORLD, server.registryAccess());
        mc.player = new LocalPlayer(mc.level, new GameProfile(UUID.nameUUIDFromBytes(name.getBytes()), name));
        return mc.player;
    }

    /** The strings a screen draws in one frame. */
    public static List<String> drawn(Screen screen) {
        GuiGraphics graphics = new GuiGraphics(Minecraft.getInstance(), null);
        screen.render(graphics, 0, 0, 0);
        return graphics.texts.stream().map(GuiGraphics.Text::text).toList();
    }

    /** The widget of the open screen whose label is the given text. */
    public static AbstractWidget widget(Screen screen, String label) {
        return screen.children().stream().filter(c -> c instanceof AbstractWidget w && w.getMessage().getString().equals(label))
                .map(c -> (AbstractWidget) c).findFirst().orElseThrow(() -> new AssertionError("No widget " + label));
    }
    /** Grass on dirt at y 62-63 over chunks x..x+n-1, z..z+n-1, all of them in the given biome. */
    public static void flatLand(ServerLevel level, ResourceKey<Biome> biome, int chunkX, int chunkZ, int chunks) {
        Holder<Biome> holder = level.registryAccess().registryOrThrow(Registries.BIOME).getHolderOrThrow(biome);
        for (int x = chunkX; x < chunkX + chunks; x++) for (int z = chunkZ; z < chunkZ + chunks; z++) level.setBiome(new ChunkPos(x, z), holder);
        for (BlockPos p : BlockPos.betweenClosed(chunkX * 16, 62, chunkZ * 16, (chunkX + chunks) * 16 - 1, 62, (chunkZ + chunks) * 16 - 1)) {
            level.setBlock(p, Blocks.DIRT.defaultBlockState(), Block.UPDATE_CLIENTS);
            level.setBlock(p.above(), Blocks.GRASS_BLOCK.defaultBlockState(), Block.UPDATE_CLIENTS);
        }
    }

    /** What a block entity saves, as the game writes it to its chunk. */
    public static CompoundTag saved(BlockEntity entity) {
        return entity.saveWithoutMetadata(entity.getLevel().registryAccess());
    }
}
