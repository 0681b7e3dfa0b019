// Stand-in for net.minecraft.commands.arguments.EntityArgument, not the real class.
package net.minecraft.commands.arguments;

public class EntityArgument {
}
