// Replacement for brigadier (com.mojang.brigadier), written from the mod's and the host's calls.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

// Holds the command tree; runs a typed line and completes a partial one.
public class CommandDispatcher<S> {
    private final LiteralCommandNode<S> root = new LiteralCommandNode<>("", null, source -> true);

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    // input is the line without the leading slash.
    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Map<String, Object> arguments = new LinkedHashMap<>();
        CommandNode<S> node = root;
        while (reader.canRead()) {
            if (node != root) {
                // The previous node ended at a space; a token must follow it.
                reader.skip();
                if (!reader.canRead()) {
                    throw error("Incorrect argument at position " + reader.getCursor() + ": trailing space");
                }
            }
            CommandNode<S> next = step(node, reader, source, arguments);
            if (next == null) {
                if (node == root) {
                    // These errors carry plain text messages; brigadier throws its built-in
                    // unknown-command and incorrect-argument exceptions, which also carry the
                    // input and cursor.
                    throw error("Unknown command: " + reader.readUnquotedString());
                }
                throw error("Incorrect argument at position " + reader.getCursor() + ": " + reader.getRemaining());
            }
            node = next;
        }
        if (node == root) {
            throw error("Unknown command");
        }
        if (node.getCommand() == null) {
            // Stopping at a node without a command gives "Incomplete command" here, where
            // brigadier reports it as an unknown command.
            throw error("Incomplete command: " + input);
        }
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }

    // Completions for the last (possibly empty) token of a partial line.
    public List<String> suggest(String input, S source) {
        StringReader reader = new StringReader(input);
        Map<String, Object> arguments = new LinkedHashMap<>();
        CommandNode<S> node = root;
        // Descend while a child takes the next token and a space follows it.
        while (true) {
            int start = reader.getCursor();
            Map<String, Object> tried = new LinkedHashMap<>(arguments);
            CommandNode<S> next = step(node, reader, source, tried);
            if (next == null || !reader.canRead()) {
                reader.setCursor(start);
                break;
            }
            reader.skip();
            node = next;
            arguments = tried;
        }

        int start = reader.getCursor();
        String partial = reader.getRemaining();
        boolean hasSpace = partial.indexOf(' ') >= 0;
        // Completions are bare strings in tree order, without the ranges and the case-insensitive
        // sorting of brigadier's Suggestions.
        List<String> result = new ArrayList<>();
        for (CommandNode<S> child : node.getChildren()) {
            if (!child.getRequirement().test(source)) {
                continue;
            }
            if (child instanceof LiteralCommandNode) {
                // Literal names match the typed prefix case-sensitively here, where brigadier
                // compares lower-case forms.
                if (!hasSpace && child.getName().startsWith(partial)) {
                    result.add(child.getName());
                }
            } else if (child instanceof ArgumentCommandNode<S, ?> argument) {
                // Text with spaces belongs to this argument only if its type reads all of it.
                if (hasSpace && !readsToEnd(argument, reader, start)) {
                    continue;
                }
                result.addAll(argumentSuggestions(argument, source, arguments, partial));
            }
        }
        return result;
    }

    // The visible child that takes the token at the cursor (literals first), or null with the cursor unchanged.
    private CommandNode<S> step(CommandNode<S> node, StringReader reader, S source, Map<String, Object> arguments) {
        // The first child that parses, in registration order, wins; brigadier parses every
        // candidate and keeps the best result.
        int start = reader.getCursor();
        for (CommandNode<S> child : node.getChildren()) {
            if (child instanceof LiteralCommandNode && child.getRequirement().test(source)) {
                reader.setCursor(start);
                if (reader.readUnquotedString().equals(child.getName())) {
                    return child;
                }
            }
        }
        for (CommandNode<S> child : node.getChildren()) {
            if (child instanceof ArgumentCommandNode<S, ?> argument && child.getRequirement().test(source)) {
                reader.setCursor(start);
                try {
                    Object value = argument.getType().parse(reader);
                    if (!reader.canRead() || reader.peek() == ' ') {
                        arguments.put(child.getName(), value);
                        return child;
                    }
                } catch (CommandSyntaxException e) {
                    // Not this child; try the next one.
                }
            }
        }
        reader.setCursor(start);
        return null;
    }

    private boolean readsToEnd(ArgumentCommandNode<S, ?> argument, StringReader reader, int start) {
        reader.setCursor(start);
        try {
            argument.getType().parse(reader);
            return !reader.canRead();
        } catch (CommandSyntaxException e) {
            return false;
        } finally {
            reader.setCursor(start);
        }
    }

    private List<String> argumentSuggestions(ArgumentCommandNode<S, ?> argument, S source,
                                             Map<String, Object> arguments, String partial) {
        CommandContext<S> context = new CommandContext<>(source, arguments);
        SuggestionsBuilder builder = new SuggestionsBuilder(partial);
        CompletableFuture<Suggestions> future;
        if (argument.getCustomSuggestions() != null) {
            try {
                future = argument.getCustomSuggestions().getSuggestions(context, builder);
            } catch (CommandSyntaxException e) {
                return List.of();
            }
        } else {
            future = argument.getType().listSuggestions(context, builder);
        }
        return future.join().getList();
    }

    private static CommandSyntaxException error(String message) {
        return new CommandSyntaxException(new LiteralMessage(message));
    }
}
