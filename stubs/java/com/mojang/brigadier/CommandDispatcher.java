package com.mojang.brigadier;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for brigadier's dispatcher, not the real library: it runs a typed line of literals.
 */
public class CommandDispatcher<S> {
	private final Map<String, LiteralArgumentBuilder<S>> roots = new LinkedHashMap<>();

	public void register(LiteralArgumentBuilder<S> command) {
		roots.put(command.literal, command);
	}

	/** Runs the line for the source; unknown, refused or incomplete lines throw. */
	public int execute(String line, S source) {
		Map<String, LiteralArgumentBuilder<S>> nodes = roots;
		LiteralArgumentBuilder<S> node = null;
		for (String word : line.trim().split("\\s+")) {
			node = nodes.get(word);
			if (node == null || !node.requirement.test(source)) {
				// Brigadier throws CommandSyntaxException here; this stub throws
				// IllegalArgumentException.
				throw new IllegalArgumentException("Unknown or incomplete command: " + line);
			}
			nodes = node.children;
		}
		if (node == null || node.command == null) {
			throw new IllegalArgumentException("Unknown or incomplete command: " + line);
		}
		return node.command.run(new CommandContext<>(source));
	}
}
