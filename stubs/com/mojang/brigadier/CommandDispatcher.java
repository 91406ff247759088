// Stand-in for brigadier: holds the registered command trees and runs typed commands through them.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;

public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    public void register(LiteralArgumentBuilder<S> command) {
        roots.add(command);
    }

    /**
     * Walks the trees word by word: a literal matches its word, else an argument parses the token.
     * A node whose requirement fails for this source is not there.
     */
    public int execute(String input, S source) throws CommandSyntaxException {
        CommandContext<S> context = new CommandContext<>(source);
        List<ArgumentBuilder<S, ?>> children = roots;
        ArgumentBuilder<S, ?> node = null;
        // Input is split on whitespace, one word per node, unlike brigadier, which reads arguments
        // from a StringReader and so accepts quoted strings with spaces.
        for (String word : input.trim().split("\\s+")) {
            ArgumentBuilder<S, ?> next = null;
            CommandSyntaxException parseError = null;
            for (ArgumentBuilder<S, ?> child : children) {
                if (word.equals(child.getLiteral()) && child.getRequirement().test(source)) {
                    next = child;
                    break;
                }
            }
            for (ArgumentBuilder<S, ?> child : children) {
                if (next == null && child.getLiteral() == null && child.getRequirement().test(source)) {
                    try {
                        context.putArgument(child.getName(), child.getType().parse(word));
                        next = child;
                    } catch (CommandSyntaxException e) {
                        parseError = e;
                    }
                }
            }
            if (next == null) {
                throw parseError != null ? parseError : new CommandSyntaxException("Unknown or incomplete command at '" + word + "'");
            }
            node = next;
            children = node.getArguments();
        }
        if (node == null || node.getCommand() == null) {
            throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        }
        return node.getCommand().run(context);
    }
}
