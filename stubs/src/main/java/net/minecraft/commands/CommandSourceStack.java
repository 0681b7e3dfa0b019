// Stand-in for net.minecraft.commands.CommandSourceStack, not the real class.
package net.minecraft.commands;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack implements SharedSuggestionProvider {
    private final CommandSource source;
    private final Vec3 worldPosition;
    private final Vec2 rotation;
    private final ServerLevel level;
    private final int permissionLevel;
    private final String textName;
    private final Component displayName;
    private final MinecraftServer server;
    private final Entity entity;
    /**
     * Records every message sent through this stack, and withPermission copies share it; the
     * game's class keeps no such list.
     */
    private final List<Component> messages;

    public CommandSourceStack(CommandSource source, Vec3 pos, Vec2 rot, ServerLevel level, int permission, String textName, Component displayName, MinecraftServer server, Entity entity) {
        this(source, pos, rot, level, permission, textName, displayName, server, entity, new ArrayList<>());
    }
    private CommandSourceStack(CommandSource source, Vec3 pos, Vec2 rot, ServerLevel level, int permission, String textName, Component displayName, MinecraftServer server, Entity entity, List<Component> messages) {
        this.source = source; this.worldPosition = pos; this.rotation = rot; this.level = level; this.permissionLevel = permission;
        this.textName = textName; this.displayName = displayName; this.server = server; this.entity = entity; this.messages = messages;
    }

    public CommandSourceStack withPermission(int p) { return new CommandSourceStack(source, worldPosition, rotation, level, p, textName, displayName, server, entity, messages); }

    public boolean hasPermission(int level) { return permissionLevel >= level; }
    public Vec3 getPosition() { return worldPosition; }
    public ServerLevel getLevel() { return level; }
    public MinecraftServer getServer() { return server; }
    public Component getDisplayName() { return displayName; }
    public Entity getEntity() { return entity; }
    public ServerPlayer getPlayer() { return entity instanceof ServerPlayer p ? p : null; }
    public ServerPlayer getPlayerOrException() throws CommandSyntaxException { if (entity instanceof ServerPlayer p) return p; throw new CommandSyntaxException(new LiteralMessage("A player is required to run this command here")); }
    public List<Component> getMessages() { return messages; }

    /**
     * allowLogging is ignored here, while the game also broadcasts to operators when it is true.
     */
    public void sendSuccess(Supplier<Component> message, boolean allowLogging) { Component c = message.get(); messages.add(c); if (source.acceptsSuccess()) source.sendSystemMessage(c); }
    public void sendFailure(Component message) { Component c = Component.empty().append(message).withStyle(ChatFormatting.RED); messages.add(c); if (source.acceptsFailure()) source.sendSystemMessage(c); }
    /**
     * Always reaches the source here; the game sends to the entity instead when it is a player.
     */
    public void sendSystemMessage(Component message) { messages.add(message); source.sendSystemMessage(message); }
}
