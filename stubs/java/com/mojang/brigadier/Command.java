package com.mojang.brigadier;

/**
 * Stand-in for brigadier's command, not the real library.
 */
@FunctionalInterface
public interface Command<S> {
	int run(CommandContext<S> context);
}
