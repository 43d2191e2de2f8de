package net.minecraft;

/**
 * Stand-in for the game's open menu, not the game's code: it holds the stack on the cursor.
 */
public class class_1703 {
	private class_1799 carried = class_1799.field_8037;

	public class_1799 method_34255() {
		return carried;
	}

	public void method_34254(class_1799 stack) {
		carried = stack;
	}

	/** Syncs the menu to the client; there is no client here. */
	public void method_7623() {
	}
}
