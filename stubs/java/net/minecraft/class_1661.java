/*
 * With slot -1, a stack goes whole into the first empty main slot and is never merged into a
 * matching stack as the game's inventory does; false means there was no empty slot.
 */
package net.minecraft;

import java.util.Arrays;

/**
 * Stand-in for the game's player inventory, not the game's code: 36 main slots, then the
 * equipment slots.
 */
public class class_1661 {
	public class_1657 field_7546;
	final class_1799[] main = new class_1799[36];
	final class_1799[] equipment = new class_1799[class_1304.values().length];

	public class_1661() {
		Arrays.fill(main, class_1799.field_8037);
		Arrays.fill(equipment, class_1799.field_8037);
	}

	/** Puts the stack into the slot, or with -1 into the first free main slot. */
	public boolean method_7367(int slot, class_1799 stack) {
		for (int free = 0; slot < 0 && free < main.length; free++) {
			if (main[free].method_7960()) {
				slot = free;
			}
		}
		if (slot < 0) {
			return false;
		}
		method_5447(slot, stack);
		return true;
	}

	public void method_5447(int slot, class_1799 stack) {
		if (slot < main.length) {
			main[slot] = stack;
		} else {
			equipment[slot - main.length] = stack;
		}
	}

	public class_1799 method_5434(int slot, int amount) {
		class_1799 stack = method_5438(slot);
		class_1799 taken = stack.method_46651(Math.min(amount, stack.method_7947()));
		stack.method_7934(taken.method_7947());
		if (stack.method_7960()) {
			method_5447(slot, class_1799.field_8037);
		}
		return taken;
	}

	public class_1799 method_5441(int slot) {
		class_1799 stack = method_5438(slot);
		method_5447(slot, class_1799.field_8037);
		return stack;
	}

	public void method_5431() {
	}

	public int method_5439() {
		return main.length + equipment.length;
	}

	public class_1799 method_5438(int slot) {
		return slot < main.length ? main[slot] : equipment[slot - main.length];
	}
}
