// Stand-in for Brigadier's CommandDispatcher: holds only what LordeTix calls.
package com.mojang.brigadier;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** Literal commands by name; a typed line runs the command its first word names. */
public class CommandDispatcher<S> {
    private final Map<String, LiteralArgumentBuilder<S>> literals = new LinkedHashMap<>();

    public void register(LiteralArgumentBuilder<S> command) {
        literals.put(command.getLiteral(), command);
    }

    /** Runs a line without its leading '/'; throws for an unknown or non-executable command. */
    public int execute(String input, S source) throws CommandSyntaxException {
        String name = input.trim().split("\\s+", 2)[0];
        LiteralArgumentBuilder<S> node = literals.get(name);
        if (node == null || node.getCommand() == null)
            throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        return node.getCommand().run(new CommandContext<>(source));
    }

    /** Whether a literal of that name is registered. */
    public boolean hasCommand(String name) {
        return literals.containsKey(name);
    }
}
