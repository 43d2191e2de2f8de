package net.minecraft;

/**
 * Stand-in for the game's player action packet, not the game's code: dropping one slot.
 */
public record class_2846(int slot) {
}
