package net.minecraft;

/**
 * Stand-in for the game's data component type, not the game's code.
 */
public record class_9331<T>(String name) {
}
