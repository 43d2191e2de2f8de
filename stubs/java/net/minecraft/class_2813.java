package net.minecraft;

/**
 * Stand-in for the game's container click packet, not the game's code: a click on one slot.
 */
public record class_2813(int slot) {
}
