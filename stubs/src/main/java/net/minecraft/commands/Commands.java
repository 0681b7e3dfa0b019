// Stand-in for net.minecraft.commands.Commands, not the real class.
package net.minecraft.commands;

public class Commands {
}
