// Stand-in for com.mojang.brigadier.CommandDispatcher, not the real class.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContextBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root;

    public CommandDispatcher() { this(new RootCommandNode<>()); }
    public CommandDispatcher(RootCommandNode<S> root) { this.root = root; }
    public RootCommandNode<S> getRoot() { return root; }

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return (LiteralCommandNode<S>) root.getChild(node.getName());
    }

    public int execute(String input, S source) throws CommandSyntaxException { return execute(parse(input, source)); }
    /**
     * Runs only the final node's command, once. Unlike Brigadier, there is no redirect or fork
     * handling, so the result is that single command's return value.
     */
    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        if (parse.reader().canRead()) {
            if (parse.exception() != null) throw parse.exception();
            throw CommandSyntaxException.error(parse.context().getNodes().isEmpty() ? "Unknown command" : "Incorrect argument for command", parse.reader());
        }
        if (parse.context().getCommand() == null) throw CommandSyntaxException.error("Unknown or incomplete command", parse.reader());
        return parse.context().getCommand().run(parse.context().build(parse.reader().getString()));
    }

    public ParseResults<S> parse(String command, S source) { return parse(new StringReader(command), source); }
    public ParseResults<S> parse(StringReader reader, S source) { return parseNodes(root, reader, new CommandContextBuilder<>(source)); }

    /**
     * Returns as soon as one child consumes all input and keeps only the last error, whereas
     * Brigadier parses every candidate and keeps each node's error.
     */
    private ParseResults<S> parseNodes(CommandNode<S> node, StringReader original, CommandContextBuilder<S> context) {
        ParseResults<S> best = null;
        CommandSyntaxException error = null;
        for (CommandNode<S> child : relevant(node, original)) {
            if (!child.canUse(context.getSource())) continue;
            CommandContextBuilder<S> ctx = context.copy();
            StringReader reader = new StringReader(original.getString());
            reader.setCursor(original.getCursor());
            try {
                child.parse(reader, ctx);
                if (reader.canRead() && reader.peek() != ' ') throw CommandSyntaxException.error("Expected whitespace to end one argument, but found trailing data", reader);
            } catch (CommandSyntaxException e) { error = e; continue; }
            ctx.withNode(child);
            ParseResults<S> r;
            if (reader.canRead(2)) { reader.skip(); r = parseNodes(child, reader, ctx); }
            else r = new ParseResults<>(ctx, reader, null);
            if (!r.reader().canRead()) return r;
            if (best == null || r.reader().getCursor() > best.reader().getCursor()) best = r;
        }
        return best != null ? best : new ParseResults<>(context, original, error);
    }

    private List<CommandNode<S>> relevant(CommandNode<S> node, StringReader reader) {
        String word = reader.getRemaining().split(" ", 2)[0];
        CommandNode<S> literal = node.getChild(word);
        if (literal instanceof LiteralCommandNode<S>) return List.of(literal);
        return node.getChildren().stream().filter(c -> c instanceof ArgumentCommandNode).toList();
    }

    /**
     * Finds the parent node by reparsing the text before the last space and ignores the parse's
     * cursor, unlike Brigadier, which suggests from the context at the cursor.
     */
    public CompletableFuture<Suggestions> getCompletionSuggestions(ParseResults<S> parse) {
        String input = parse.reader().getString();
        int start = input.lastIndexOf(' ') + 1;
        S source = parse.context().getSource();
        ParseResults<S> prefix = start == 0 ? null : parse(input.substring(0, start - 1), source);
        if (prefix != null && (prefix.reader().canRead() || prefix.context().getNodes().isEmpty())) return Suggestions.empty();
        CommandNode<S> parent = prefix == null ? root : prefix.context().getNodes().getLast();
        CommandContextBuilder<S> ctx = prefix == null ? new CommandContextBuilder<>(source) : prefix.context();
        SuggestionsBuilder builder = new SuggestionsBuilder(input, start);
        for (CommandNode<S> child : parent.getChildren()) {
            if (!child.canUse(source)) continue;
            if (child instanceof LiteralCommandNode<S> l) { if (l.getLiteral().startsWith(builder.getRemaining())) builder.suggest(l.getLiteral()); }
            else if (child instanceof ArgumentCommandNode<S, ?> a) {
                try { a.listSuggestions(ctx.build(input), builder); } catch (CommandSyntaxException ignored) { }
            }
        }
        return builder.buildFuture();
    }
}
