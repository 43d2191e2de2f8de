package net.minecraft;

import java.util.List;

/**
 * Stand-in for the game's bundle contents, not the game's code.
 */
public final class class_9276 {
	private final List<class_1799> stacks;

	public class_9276(List<class_1799> stacks) {
		this.stacks = List.copyOf(stacks);
	}

	public List<class_1799> method_57421() {
		return stacks;
	}

	@Override
	public String toString() {
		return stacks.toString();
	}
}
