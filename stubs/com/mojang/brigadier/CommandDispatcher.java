/*
 * Stand-in for brigadier's CommandDispatcher (host library): holds the command tree, parses a
 * command line through the nodes the source may use, and runs the command of the last node.
 */
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, s -> true, null);

    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        root.addChild(node);
        // Returns the node stored under the root by that name, which is the older node when names
        // merge; brigadier returns the newly built node.
        return root.getChild(node.getName());
    }

    public CommandNode<S> getRoot() { return root; }

    /** Parses and runs a command line (without its slash) and returns the command's result. */
    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Map<String, Object> args = new HashMap<>();
        CommandNode<S> node = root;
        CommandSyntaxException error = null;
        while (reader.canRead()) {
            if (node != root) {
                if (reader.peek() != ' ') throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data", input, reader.getCursor());
                reader.skip();
            }
            CommandNode<S> next = null;
            int start = reader.getCursor();
            // Children are tried in insertion order and the first that parses wins; brigadier
            // considers only a literal that names the word.
            for (CommandNode<S> child : node.getChildren()) {
                if (!child.canUse(source)) continue;
                reader.setCursor(start);
                try {
                    Object value = child.parse(reader);
                    if (value == null) continue;
                    if (reader.canRead() && reader.peek() != ' ') continue;
                    if (!child.isLiteral()) args.put(child.getName(), value);
                    next = child;
                    break;
                } catch (CommandSyntaxException e) {
                    error = e;
                }
            }
            if (next == null) {
                if (error != null) throw error;
                throw new CommandSyntaxException(node == root ? "Unknown command" : "Incorrect argument for command", input, start);
            }
            node = next;
            error = null;
        }
        if (node == root || node.getCommand() == null)
            throw new CommandSyntaxException("Unknown or incomplete command", input, reader.getCursor());
        return node.getCommand().run(new CommandContext<>(source, input, args));
    }
}
