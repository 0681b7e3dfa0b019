// Stand-in for net.minecraft.commands.CommandSourceStack, not the real class.
package net.minecraft.commands;

public class CommandSourceStack {
}
