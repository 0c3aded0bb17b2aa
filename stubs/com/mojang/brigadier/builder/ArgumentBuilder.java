// Stand-in for brigadier's ArgumentBuilder: a command node with its children, requirement and command.
package com.mojang.brigadier.builder;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    private final List<ArgumentBuilder<S, ?>> children = new ArrayList<>();
    private Predicate<S> requirement = source -> true;
    private Command<S> command;

    protected abstract T getThis();

    protected abstract boolean accepts(String word, CommandContext<S> context) throws CommandSyntaxException;

    public T then(ArgumentBuilder<S, ?> child) {
        children.add(child);
        return getThis();
    }

    public T requires(Predicate<S> requirement) {
        this.requirement = requirement;
        return getThis();
    }

    public T executes(Command<S> command) {
        this.command = command;
        return getThis();
    }

    public Command<S> getCommand() { return command; }

    public ArgumentBuilder<S, ?> next(String word, CommandContext<S> context) throws CommandSyntaxException {
        // The first child in registration order that passes its requirement and accepts the word
        // wins, whereas brigadier prefers a matching literal over argument nodes.
        for (ArgumentBuilder<S, ?> child : children) {
            if (child.requirement.test(context.getSource()) && child.accepts(word, context)) return child;
        }
        return null;
    }
}
