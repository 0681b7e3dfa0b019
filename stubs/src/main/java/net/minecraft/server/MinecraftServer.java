// Stand-in for net.minecraft.server.MinecraftServer, not the real class.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.levelgen.structure.BuiltinStructures;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

public class MinecraftServer implements CommandSource {
    private final RegistryAccess registryAccess;
    private final RecipeManager recipeManager;
    private final Commands commands;
    private final long seed;
    private final GameRules gameRules = new GameRules();
    private final PlayerList playerList = new PlayerList(this);
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private int tickCount;

    public MinecraftServer(RegistryAccess registryAccess, RecipeManager recipeManager, Commands commands, long seed) {
        this.registryAccess = registryAccess;
        this.recipeManager = recipeManager;
        this.commands = commands;
        this.seed = seed;
        Biomes.bootstrap(registryAccess.registryOrThrow(Registries.BIOME));
        BuiltinStructures.bootstrap(registryAccess.registryOrThrow(Registries.STRUCTURE));
        for (ResourceKey<Level> key : List.of(Level.OVERWORLD, Level.NETHER, Level.END)) levels.put(key, new ServerLevel(this, key));
    }

    public RegistryAccess registryAccess() { return registryAccess; }
    /**
     * Builds a fresh holder over the static registry access on each call; the real server returns
     * its reloaded registries.
     */
    public ReloadableServerRegistries.Holder reloadableRegistries() { return new ReloadableServerRegistries.Holder(registryAccess); }
    public RecipeManager getRecipeManager() { return recipeManager; }
    public Commands getCommands() { return commands; }
    /**
     * Prints to standard output; the real server logs the message.
     */
    @Override public void sendSystemMessage(Component message) { System.out.println(message.getString()); }
    public CommandSourceStack createCommandSourceStack() {
        // Places the source at the origin; the real server uses the overworld spawn position.
        return new CommandSourceStack(this, Vec3.ZERO, new Vec2(0, 0), overworld(), 4, "Server", Component.literal("Server"), this, null);
    }
    public long getSeed() { return seed; }
    public GameRules getGameRules() { return gameRules; }
    public PlayerList getPlayerList() { return playerList; }
    public ServerLevel overworld() { return levels.get(Level.OVERWORLD); }
    public ServerLevel getLevel(ResourceKey<Level> key) { return levels.get(key); }
    public Iterable<ServerLevel> getAllLevels() { return levels.values(); }
    public int getTickCount() { return tickCount; }
    public void tick() {
        tickCount++;
        for (ServerLevel level : levels.values()) level.tick();
    }
}
