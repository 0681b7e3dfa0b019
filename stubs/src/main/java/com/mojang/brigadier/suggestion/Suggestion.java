// Stand-in for com.mojang.brigadier.suggestion.Suggestion, not the real class.
package com.mojang.brigadier.suggestion;

public record Suggestion(int start, String text) {
    public String getText() { return text; }
}
