package com.mojang.brigadier;

/**
 * Stand-in for brigadier's command context, not the real library.
 */
public class CommandContext<S> {
	private final S source;

	CommandContext(S source) {
		this.source = source;
	}

	public S getSource() {
		return source;
	}
}
