package net.minecraft;

import java.util.List;

/**
 * Stand-in for the game's container contents, not the game's code.
 */
public final class class_9288 {
	private final List<class_1799> stacks;

	public class_9288(List<class_1799> stacks) {
		this.stacks = List.copyOf(stacks);
	}

	public List<class_1799> method_59714() {
		return stacks;
	}

	@Override
	public String toString() {
		return stacks.toString();
	}
}
