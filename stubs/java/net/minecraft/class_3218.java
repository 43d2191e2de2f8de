package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the game's server level, not the game's code: its game time and the items on the
 * ground.
 */
public class class_3218 {
	private final List<class_1542> items = new ArrayList<>();
	private long time;

	public long method_75260() {
		return time;
	}

	public void tick() {
		time++;
	}

	public class_1542 spawn(class_1799 stack) {
		class_1542 item = new class_1542(stack);
		items.add(item);
		return item;
	}
}
