// Stand-in for com.mojang.brigadier.context.CommandContextBuilder, not the real class.
package com.mojang.brigadier.context;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.CommandNode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CommandContextBuilder<S> {
    private final Map<String, Object> arguments;
    private final List<CommandNode<S>> nodes;
    private final S source;
    private Command<S> command;

    public CommandContextBuilder(S source) { this(source, new LinkedHashMap<>(), new ArrayList<>(), null); }
    private CommandContextBuilder(S source, Map<String, Object> args, List<CommandNode<S>> nodes, Command<S> command) { this.source = source; this.arguments = args; this.nodes = nodes; this.command = command; }
    public CommandContextBuilder<S> copy() { return new CommandContextBuilder<>(source, new LinkedHashMap<>(arguments), new ArrayList<>(nodes), command); }
    public S getSource() { return source; }
    public CommandContextBuilder<S> withArgument(String name, Object value) { arguments.put(name, value); return this; }
    /**
     * Records no string range for the node, unlike Brigadier's withNode, which also takes the
     * range the node consumed.
     */
    public CommandContextBuilder<S> withNode(CommandNode<S> node) { nodes.add(node); command = node.getCommand(); return this; }
    public List<CommandNode<S>> getNodes() { return nodes; }
    public Command<S> getCommand() { return command; }
    public CommandContext<S> build(String input) { return new CommandContext<>(source, input, Map.copyOf(arguments), command, List.copyOf(nodes)); }
}
