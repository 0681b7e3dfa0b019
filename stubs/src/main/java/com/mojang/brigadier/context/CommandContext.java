// Stand-in for com.mojang.brigadier.context.CommandContext, not the real class.
package com.mojang.brigadier.context;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.CommandNode;
import java.util.List;
import java.util.Map;

public record CommandContext<S>(S source, String input, Map<String, Object> arguments, Command<S> command, List<CommandNode<S>> nodes) {
    public S getSource() { return source; }
    public String getInput() { return input; }
    public Command<S> getCommand() { return command; }
    public List<CommandNode<S>> getNodes() { return nodes; }
    /**
     * int.class fails the isInstance check here, whereas Brigadier maps primitive classes to their
     * wrappers first.
     */
    public <V> V getArgument(String name, Class<V> clazz) {
        Object v = arguments.get(name);
        if (v == null) throw new IllegalArgumentException("No such argument '" + name + "' exists on this command");
        if (!clazz.isInstance(v)) throw new IllegalArgumentException("Argument '" + name + "' is defined as " + v.getClass().getSimpleName() + ", not " + clazz);
        return clazz.cast(v);
    }
}
