package net.minecraft;

/**
 * Stand-in for the game's player, not the game's code: its equipment is the inventory's last slots.
 */
public class class_1657 extends class_1309 {
	public class_1703 field_7512 = new class_1703();
	private final class_1661 inventory;

	protected class_1657(class_1661 inventory) {
		super(inventory.equipment);
		this.inventory = inventory;
		inventory.field_7546 = this;
	}

	public class_1661 method_31548() {
		return inventory;
	}
}
