package net.minecraft;

/**
 * Stand-in for the game's data component types, not the game's code.
 */
public final class class_9334 {
	public static final class_9331<class_9276> field_49650 = new class_9331<>("bundle_contents");
	public static final class_9331<class_9288> field_49622 = new class_9331<>("container");

	private class_9334() {
	}
}
