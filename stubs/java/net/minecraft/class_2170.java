package net.minecraft;

import com.mojang.brigadier.LiteralArgumentBuilder;

/**
 * Stand-in for the game's commands, not the game's code.
 */
public final class class_2170 {
	private class_2170() {
	}

	public static LiteralArgumentBuilder<class_2168> method_9247(String name) {
		return new LiteralArgumentBuilder<>(name);
	}
}
