// Stand-in for Brigadier's CommandDispatcher, so the mod runs here.
// Plain member: getSuggestions(input, source) lists the completions for the end of the input:
// matching literal names, and whatever an argument's SuggestionProvider offers.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, null, s -> true, null);

    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    // Walks the tree along the input (nodes whose requirement fails are skipped), fills the
    // arguments and runs the command of the node the input ends on.
    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        Command<S> command = parse(root, input, 0, source, arguments);
        if (command == null) {
            // One message covers every failure here, whereas Brigadier raises separate
            // unknown-command and incorrect-argument errors that carry the cursor position.
            throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        }
        return command.run(new CommandContext<>(source, arguments));
    }

    public List<String> getSuggestions(String input, S source) {
        List<String> out = new ArrayList<>();
        suggest(root, input, 0, source, new HashMap<>(), out);
        // Completions come back in tree order and may repeat; Brigadier's merged Suggestions are
        // de-duplicated and sorted.
        return out;
    }

    private Command<S> parse(CommandNode<S> node, String input, int cursor, S source, Map<String, Object> arguments) {
        for (CommandNode<S> child : usableChildren(node, source)) {
            int end = match(child, input, cursor, arguments);
            if (end < 0) {
                continue;
            }
            if (end == input.length() && child.getCommand() != null) {
                return child.getCommand();
            }
            if (end < input.length() && input.charAt(end) == ' ') {
                Command<S> command = parse(child, input, end + 1, source, arguments);
                if (command != null) {
                    return command;
                }
            }
            arguments.remove(child.getName());
        }
        return null;
    }

    private void suggest(CommandNode<S> node, String input, int cursor, S source, Map<String, Object> arguments, List<String> out) {
        String remaining = input.substring(cursor);
        for (CommandNode<S> child : usableChildren(node, source)) {
            int end = match(child, input, cursor, arguments);
            if (end >= 0 && end < input.length() && input.charAt(end) == ' ') {
                suggest(child, input, end + 1, source, arguments, out);
            } else if (child.getType() == null) {
                if (remaining.indexOf(' ') < 0 && child.getName().startsWith(remaining)) {
                    out.add(child.getName());
                }
            } else if (child.getSuggestions() != null) {
                try {
                    out.addAll(child.getSuggestions().getSuggestions(new CommandContext<>(source, new HashMap<>(arguments)), new SuggestionsBuilder()).get().texts());
                } catch (CommandSyntaxException | ExecutionException e) {
                    // A provider that fails offers nothing.
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            arguments.remove(child.getName());
        }
    }

    // Literals are tried before arguments.
    private List<CommandNode<S>> usableChildren(CommandNode<S> node, S source) {
        List<CommandNode<S>> literals = new ArrayList<>();
        List<CommandNode<S>> others = new ArrayList<>();
        for (CommandNode<S> child : node.getChildren()) {
            if (child.canUse(source)) {
                (child.getType() == null ? literals : others).add(child);
            }
        }
        literals.addAll(others);
        return literals;
    }

    // The end of the child's token at the cursor, or -1; an argument's value goes into arguments.
    private int match(CommandNode<S> child, String input, int cursor, Map<String, Object> arguments) {
        if (cursor >= input.length()) {
            return -1;
        }
        if (child.getType() == null) {
            int end = cursor + child.getName().length();
            boolean matches = input.startsWith(child.getName(), cursor) && (end == input.length() || input.charAt(end) == ' ');
            return matches ? end : -1;
        }
        try {
            StringReader reader = new StringReader(input, cursor);
            arguments.put(child.getName(), child.getType().parse(reader));
            return reader.getCursor();
        } catch (CommandSyntaxException e) {
            return -1;
        }
    }
}
