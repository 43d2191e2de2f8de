package net.minecraft;

/**
 * Stand-in for the game's living entity, not the game's code: it keeps what it wears and holds.
 */
public class class_1309 {
	protected final class_1799[] equipment;

	protected class_1309(class_1799[] equipment) {
		this.equipment = equipment;
	}

	public void method_5673(class_1304 slot, class_1799 stack) {
		equipment[slot.ordinal()] = stack;
	}
}
