// Stand-in for com.mojang.brigadier.suggestion.Suggestions, not the real class.
package com.mojang.brigadier.suggestion;

import java.util.List;
import java.util.concurrent.CompletableFuture;

/**
 * Keeps no text range, unlike Brigadier's Suggestions.
 */
public record Suggestions(List<Suggestion> list) {
    public static CompletableFuture<Suggestions> empty() { return CompletableFuture.completedFuture(new Suggestions(List.of())); }
    public List<Suggestion> getList() { return list; }
    public boolean isEmpty() { return list.isEmpty(); }
}
