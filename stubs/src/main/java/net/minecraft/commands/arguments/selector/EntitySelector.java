// Stand-in for net.minecraft.commands.arguments.selector.EntitySelector, not the real class.
package net.minecraft.commands.arguments.selector;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.Comparator;
import java.util.List;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

public record EntitySelector(String token, boolean playersOnly, boolean single) {
    public List<ServerPlayer> findPlayers(CommandSourceStack source) throws CommandSyntaxException {
        List<ServerPlayer> all = source.getLevel().players();
        return switch (token) {
            // Throws when the source is not a player; the game returns an empty list.
            case "@s" -> List.of(source.getPlayerOrException());
            // Only this level's players; the game's @a spans every level.
            case "@a", "@e" -> List.copyOf(all);
            case "@p" -> all.stream().min(Comparator.comparingDouble(p -> p.position().distanceToSqr(source.getPosition()))).map(List::of).orElse(List.of());
            case "@r" -> all.isEmpty() ? List.of() : List.of(all.get(source.getLevel().getRandom().nextInt(all.size())));
            default -> all.stream().filter(p -> p.getGameProfile().getName().equals(token)).toList();
        };
    }
    public ServerPlayer findSinglePlayer(CommandSourceStack source) throws CommandSyntaxException {
        List<ServerPlayer> l = findPlayers(source);
        if (l.size() != 1) throw new CommandSyntaxException(new LiteralMessage(l.isEmpty() ? "No player was found" : "Only one player is allowed, but the provided selector allows more than one"));
        return l.get(0);
    }
}
