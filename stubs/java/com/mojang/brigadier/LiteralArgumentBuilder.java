package com.mojang.brigadier;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Stand-in for brigadier's literal builder, not the real library: it is also the node it builds.
 */
public class LiteralArgumentBuilder<S> {
	final String literal;
	final Map<String, LiteralArgumentBuilder<S>> children = new LinkedHashMap<>();
	Predicate<S> requirement = source -> true;
	Command<S> command;

	/**
	 * Public here, while brigadier's constructor is protected and reached through literal().
	 */
	public LiteralArgumentBuilder(String literal) {
		this.literal = literal;
	}

	public LiteralArgumentBuilder<S> requires(Predicate<S> requirement) {
		this.requirement = requirement;
		return this;
	}

	public LiteralArgumentBuilder<S> then(LiteralArgumentBuilder<S> child) {
		children.put(child.literal, child);
		return this;
	}

	public LiteralArgumentBuilder<S> executes(Command<S> command) {
		this.command = command;
		return this;
	}
}
