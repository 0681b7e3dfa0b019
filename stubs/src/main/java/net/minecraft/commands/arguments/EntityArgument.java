// Stand-in for net.minecraft.commands.arguments.EntityArgument, not the real class.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.selector.EntitySelector;
import net.minecraft.server.level.ServerPlayer;

public record EntityArgument(boolean single, boolean playersOnly) implements ArgumentType<EntitySelector> {
    public static EntityArgument player() { return new EntityArgument(true, true); }
    public static EntityArgument players() { return new EntityArgument(false, true); }
    public static ServerPlayer getPlayer(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        return context.getArgument(name, EntitySelector.class).findSinglePlayer(context.getSource());
    }
    @Override public EntitySelector parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        String token = reader.readUnquotedString();
        // Accepts only a bare @s, @p, @a, @r, @e or a name; the game also parses bracketed filters
        // and UUIDs.
        if (token.isEmpty() || token.startsWith("@") && !token.matches("@[spare]")) { reader.setCursor(start); throw CommandSyntaxException.error("Invalid entity selector '" + token + "'", reader); }
        // No single or players-only check while parsing; the game rejects @a for player() at this
        // point.
        return new EntitySelector(token, playersOnly, single);
    }
    @Override public <S> CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) {
        Stream<String> names = context.getSource() instanceof CommandSourceStack s && s.getLevel() != null ? s.getLevel().players().stream().map(p -> p.getGameProfile().getName()) : Stream.of();
        return SharedSuggestionProvider.suggest(Stream.concat(Stream.of("@s", "@p", "@a", "@r"), names), builder);
    }
}
