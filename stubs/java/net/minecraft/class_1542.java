package net.minecraft;

/**
 * Stand-in for the game's item entity on the ground, not the game's code.
 */
public class class_1542 {
	private final class_1799 stack;

	public class_1542(class_1799 stack) {
		this.stack = stack;
	}

	public class_1799 method_6983() {
		return stack;
	}

	/** Touched by a player, who picks the stack up when the inventory takes it. */
	public void method_5694(class_1657 player) {
		// Unlike the game, there is no pickup delay and no partial pickup.
		if (player.method_31548().method_7367(-1, stack.method_46651(stack.method_7947()))) {
			stack.method_7934(stack.method_7947());
		}
	}
}
