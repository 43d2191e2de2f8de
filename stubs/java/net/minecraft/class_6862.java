package net.minecraft;

/**
 * Stand-in for the game's tag key, not the game's code: a tag id within a registry.
 */
public record class_6862<T>(class_2960 registry, class_2960 id) {
	public static <T> class_6862<T> method_40092(class_2960 registry, class_2960 id) {
		return new class_6862<>(registry, id);
	}
}
