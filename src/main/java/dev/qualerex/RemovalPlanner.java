/*
 * Decides how many items to take from each stack so that every rule's total falls to its limit,
 * working only on counts and not on game objects.
 */
package dev.qualerex;

import java.util.List;

final class RemovalPlanner {
	private RemovalPlanner() {
	}

	static Plan plan(List<StackView> stacks, int[] limits) {
		int[] totals = new int[limits.length];
		for (StackView stack : stacks) {
			if (stack.totalContributions() == null) {
				for (int rule : stack.matchingRules()) {
					totals[rule] = saturatedAdd(totals[rule], stack.count());
				}
				continue;
			}

			for (int rule = 0; rule < limits.length; rule++) {
				totals[rule] = saturatedAdd(totals[rule], stack.totalContributions()[rule]);
			}
		}

		int[] removals = new int[stacks.size()];
		// Stacks are visited in list order, and each one gives up only its largest excess over its
		// matching rules. Example: a limit of 10 with loose stacks of 8 and 6 gives a total of 14,
		// so the first loses 4, the total falls to 10 and the second loses nothing. An atomic
		// stack is removed whole and subtracts all of its contributions.
		for (int stackIndex = 0; stackIndex < stacks.size(); stackIndex++) {
			StackView stack = stacks.get(stackIndex);
			int needed = 0;

			for (int rule : stack.matchingRules()) {
				if (totals[rule] > limits[rule]) {
					needed = stack.atomic() ? stack.count() : Math.max(needed, totals[rule] - limits[rule]);
				}
			}

			int remove = Math.min(stack.count(), Math.max(0, needed));
			removals[stackIndex] = remove;
			if (remove > 0) {
				if (stack.atomic()) {
					for (int rule = 0; rule < limits.length; rule++) {
						totals[rule] -= stack.totalContributions()[rule];
					}
				} else {
					for (int rule : stack.matchingRules()) {
						totals[rule] -= remove;
					}
				}
			}
		}

		return new Plan(removals, totals);
	}

	private static int saturatedAdd(int left, int right) {
		long sum = (long) left + right;
		return sum >= Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) sum;
	}

	record StackView(int count, int[] matchingRules, int[] totalContributions, boolean atomic) {
		StackView(int count, int[] matchingRules) {
			this(count, matchingRules, null, false);
		}
	}

	record Plan(int[] removals, int[] remainingTotals) {
		boolean removesAnything() {
			for (int removal : removals) {
				if (removal > 0) {
					return true;
				}
			}
			return false;
		}
	}
}
