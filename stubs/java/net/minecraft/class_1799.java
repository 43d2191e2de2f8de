package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the game's item stack, not the game's code: an item, a count and data components.
 */
public final class class_1799 {
	public static final class_1799 field_8037 = new class_1799(class_7923.field_41178.method_63535(class_2960.method_12829("air")), 0);

	private final class_1792 item;
	private final Map<class_9331<?>, Object> components = new HashMap<>();
	private int count;

	public class_1799(class_1792 item, int count) {
		this.item = item;
		this.count = count;
	}

	public int method_7947() {
		return count;
	}

	public void method_7934(int amount) {
		count -= amount;
	}

	public boolean method_7960() {
		return count <= 0 || item.equals(field_8037.item);
	}

	/** A copy of this stack with another count. */
	public class_1799 method_46651(int count) {
		class_1799 copy = new class_1799(item, count);
		copy.components.putAll(components);
		return copy;
	}

	public boolean method_31574(class_1792 item) {
		return this.item.equals(item);
	}

	public boolean method_31573(class_6862<class_1792> tag) {
		return item.tags().contains(tag.id());
	}

	@SuppressWarnings("unchecked")
	public <T> T method_58694(class_9331<T> type) {
		// A component type this stack never set gives null in this stub, unlike the game, whose
		// stack falls back to the default components of its item.
		return (T) components.get(type);
	}

	public <T> void set(class_9331<T> type, T value) {
		components.put(type, value);
	}

	@Override
	public String toString() {
		return method_7960() ? "empty" : count + " " + item.id() + (components.isEmpty() ? "" : " " + components.values());
	}
}
