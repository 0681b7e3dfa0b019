// Stand-in for net.minecraft.commands.SharedSuggestionProvider, not the real class.
package net.minecraft.commands;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;

public interface SharedSuggestionProvider {
    static CompletableFuture<Suggestions> suggest(Iterable<String> values, SuggestionsBuilder builder) {
        String rem = builder.getRemaining().toLowerCase(Locale.ROOT);
        // Prefix match only; the game also matches from just after each underscore in a value.
        for (String v : values) if (v.toLowerCase(Locale.ROOT).startsWith(rem)) builder.suggest(v);
        return builder.buildFuture();
    }
    static CompletableFuture<Suggestions> suggest(Stream<String> values, SuggestionsBuilder builder) { return suggest(values.toList(), builder); }
    static CompletableFuture<Suggestions> suggest(String[] values, SuggestionsBuilder builder) { return suggest(java.util.List.of(values), builder); }
}
