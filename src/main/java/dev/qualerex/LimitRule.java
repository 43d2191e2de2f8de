/*
 * Holds one compiled limit that targets either a single item or an item tag, never both: forItem
 * and forTag reject a null target, and matches uses the item test whenever item is set.
 */
package dev.qualerex;

import java.util.Objects;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_6862;

final class LimitRule {
	private final String type;
	private final class_2960 id;
	private final class_1792 item;
	private final class_6862<class_1792> tag;
	private final int max;

	private LimitRule(String type, class_2960 id, class_1792 item, class_6862<class_1792> tag, int max) {
		this.type = type;
		this.id = id;
		this.item = item;
		this.tag = tag;
		this.max = max;
	}

	static LimitRule forItem(class_2960 id, class_1792 item, int max) {
		return new LimitRule("item", id, Objects.requireNonNull(item), null, max);
	}

	static LimitRule forTag(class_2960 id, class_6862<class_1792> tag, int max) {
		return new LimitRule("tag", id, null, Objects.requireNonNull(tag), max);
	}

	boolean matches(class_1799 stack) {
		return item != null ? stack.method_31574(item) : stack.method_31573(tag);
	}

	int max() {
		return max;
	}

	String label() {
		return type + " " + id;
	}

	/**
	 * Returns a copy with only max changed; compile uses it when duplicate entries merge to their
	 * smallest max.
	 */
	LimitRule withMax(int nextMax) {
		return new LimitRule(type, id, item, tag, nextMax);
	}
}
