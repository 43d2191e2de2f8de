package net.minecraft;

/**
 * Stand-in for the game's creative slot packet, not the game's code.
 */
public record class_2873(int slot, class_1799 stack) {
}
