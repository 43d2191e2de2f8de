package net.minecraft;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

/**
 * Stand-in for the game's built-in registries, not the game's code: an item registry holding a
 * small fixed set of items and the tag minecraft:arrows.
 */
public final class class_7923 {
	public static final ItemRegistry field_41178 = new ItemRegistry();

	private class_7923() {
	}

	public static final class ItemRegistry {
		private static final class_2960 KEY = class_2960.method_12829("item");
		private static final class_2960 AIR = class_2960.method_12829("air");
		private final Map<class_2960, class_1792> items = new LinkedHashMap<>();

		private ItemRegistry() {
			for (String name : List.of("air", "stone", "diamond", "ender_pearl", "bundle", "shulker_box")) {
				register(name, Set.of());
			}
			Set<class_2960> arrows = Set.of(class_2960.method_12829("arrows"));
			register("arrow", arrows);
			register("spectral_arrow", arrows);
		}

		private void register(String name, Set<class_2960> tags) {
			class_2960 id = class_2960.method_12829(name);
			items.put(id, new class_1792(id, tags));
		}

		/** The item, or the fallback air for an unknown id. */
		public class_1792 method_63535(class_2960 id) {
			return items.getOrDefault(id, items.get(AIR));
		}

		public boolean method_10250(class_2960 id) {
			return items.containsKey(id);
		}

		public class_2960 method_46765() {
			return KEY;
		}

		/** The items carrying the tag, empty when none does. */
		public Optional<List<class_1792>> method_46733(class_6862<class_1792> tag) {
			List<class_1792> tagged = items.values().stream().filter(item -> item.tags().contains(tag.id())).toList();
			return tagged.isEmpty() ? Optional.empty() : Optional.of(tagged);
		}
	}
}
