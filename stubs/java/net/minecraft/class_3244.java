package net.minecraft;

/**
 * Stand-in for the game's packet handler of one player, not the game's code.
 */
public class class_3244 {
	public final class_3222 field_14140;

	public class_3244(class_3222 player) {
		this.field_14140 = player;
	}

	/** Swaps the clicked slot with the stack on the cursor. */
	public void method_12076(class_2813 packet) {
		class_1661 inventory = field_14140.method_31548();
		class_1799 slot = inventory.method_5438(packet.slot());
		inventory.method_5447(packet.slot(), field_14140.field_7512.method_34255());
		field_14140.field_7512.method_34254(slot);
	}

	public void method_12070(class_2873 packet) {
		// Sets any slot; the game first requires creative mode.
		field_14140.method_31548().method_5447(packet.slot(), packet.stack());
	}

	public void method_12066(class_2846 packet) {
		class_1799 stack = field_14140.method_31548().method_5441(packet.slot());
		if (!stack.method_7960()) {
			field_14140.method_7328(stack, false);
		}
	}
}
