package net.minecraft;

/**
 * Stand-in for the game's identifier `namespace:path`, not the game's code.
 */
public record class_2960(String namespace, String path) {
	/** Parses an id; no namespace means minecraft; null when the text is not a valid id. */
	public static class_2960 method_12829(String text) {
		int colon = text.indexOf(':');
		// A leading colon gives null here; the game reads minecraft.
		String namespace = colon < 0 ? "minecraft" : text.substring(0, colon);
		String path = text.substring(colon + 1);
		if (!namespace.matches("[a-z0-9_.-]+") || !path.matches("[a-z0-9_./-]+")) {
			return null;
		}
		return new class_2960(namespace, path);
	}

	@Override
	public String toString() {
		return namespace + ":" + path;
	}
}
