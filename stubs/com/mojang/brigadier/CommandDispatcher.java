// Stand-in for brigadier's CommandDispatcher.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final ArgumentBuilder<S> root = new ArgumentBuilder<>("", null);

    public void register(ArgumentBuilder<S> command) {
        root.then(command);
    }

    /** Walks the words of the input, a greedy argument taking the rest, and runs the node reached. */
    public int execute(String input, S source) {
        ArgumentBuilder<S> node = root;
        Map<String, String> arguments = new HashMap<>();
        String rest = input.strip();
        while (!rest.isEmpty()) {
            String[] words = rest.split(" ", 2);
            // The first matching child wins, and an argument matches any word; brigadier tries a
            // matching literal before arguments.
            node = node.children.stream().filter(child -> child.type != null || child.name.equals(words[0])).findFirst()
                    .orElseThrow(() -> new IllegalArgumentException("Unknown command: " + input));
            if (node.type != null) {
                arguments.put(node.name, rest);
            }
            rest = node.type != null || words.length == 1 ? "" : words[1];
        }
        if (node.command == null) {
            throw new IllegalArgumentException("Incomplete command: " + input);
        }
        return node.command.run(new CommandContext<>(source, arguments));
    }
}
