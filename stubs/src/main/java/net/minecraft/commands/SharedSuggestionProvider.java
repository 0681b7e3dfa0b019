// Stand-in for net.minecraft.commands.SharedSuggestionProvider, not the real class.
package net.minecraft.commands;

public class SharedSuggestionProvider {
}
