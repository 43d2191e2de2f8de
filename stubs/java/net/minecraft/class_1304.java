package net.minecraft;

/**
 * Stand-in for the game's equipment slot, not the game's code.
 */
public enum class_1304 {
	/**
	 * Unlike the game's, there is no MAINHAND.
	 */
	FEET, LEGS, CHEST, HEAD, OFFHAND
}
