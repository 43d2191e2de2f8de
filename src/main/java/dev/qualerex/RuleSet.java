/*
 * Keeps an immutable list of rules with a parallel limits array, so index i means the same rule
 * wherever counts are kept per rule; limits() hands out a copy.
 */
package dev.qualerex;

import java.util.List;

import net.minecraft.class_1799;

final class RuleSet {
	static final RuleSet EMPTY = new RuleSet(List.of());

	private final List<LimitRule> rules;
	private final int[] limits;

	RuleSet(List<LimitRule> rules) {
		this.rules = List.copyOf(rules);
		this.limits = this.rules.stream().mapToInt(LimitRule::max).toArray();
	}

	int size() {
		return rules.size();
	}

	boolean isEmpty() {
		return rules.isEmpty();
	}

	int[] limits() {
		return limits.clone();
	}

	/**
	 * Counts first and fills second, so the result is exactly sized and in ascending index order;
	 * matches runs twice for each rule.
	 */
	int[] matchingRuleIndexes(class_1799 stack) {
		int count = 0;
		for (LimitRule rule : rules) {
			if (rule.matches(stack)) {
				count++;
			}
		}

		int[] matches = new int[count];
		int target = 0;
		for (int index = 0; index < rules.size(); index++) {
			if (rules.get(index).matches(stack)) {
				matches[target++] = index;
			}
		}
		return matches;
	}

	LimitRule rule(int index) {
		return rules.get(index);
	}
}
