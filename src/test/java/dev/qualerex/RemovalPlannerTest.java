/*
 * Checks the plan that says how much to take from each stack so every rule total falls back to its
 * limit.
 */
package dev.qualerex;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.List;

import org.junit.jupiter.api.Test;

class RemovalPlannerTest {
	@Test
	void looseStacksLoseOnlyTheExcessAndLaterStacksCoverTheRest() {
		// Rule 0 totals 4 + 10 + 3 = 17 against 8, so 9 must go: the first stack loses 4 and the
		// second loses 5, which also takes rule 1 from 10 to 5.
		RemovalPlanner.Plan plan = RemovalPlanner.plan(List.of(
			new RemovalPlanner.StackView(4, new int[] {0}, new int[] {4, 0}, false),
			new RemovalPlanner.StackView(10, new int[] {0, 1}, new int[] {10, 10}, false),
			new RemovalPlanner.StackView(3, new int[] {0}, new int[] {3, 0}, false)
		), new int[] {8, 20});
		assertArrayEquals(new int[] {4, 5, 0}, plan.removals());
		assertArrayEquals(new int[] {8, 5}, plan.remainingTotals());
	}

	@Test
	void anAtomicStackGoesWholeAndTakesBackEveryRuleItFed() {
		// Rule 0 is 2 + 8 = 10, which is 5 over; after the loose 2, the atomic stack goes whole,
		// taking its 8 and 6 and leaving both totals at 0.
		RemovalPlanner.Plan plan = RemovalPlanner.plan(List.of(
			new RemovalPlanner.StackView(2, new int[] {0}, new int[] {2, 0}, false),
			new RemovalPlanner.StackView(2, new int[] {0, 1}, new int[] {8, 6}, true)
		), new int[] {5, 10});
		assertArrayEquals(new int[] {2, 2}, plan.removals());
		assertArrayEquals(new int[] {0, 0}, plan.remainingTotals());
	}

	@Test
	void viewsWithoutContributionsCountTheirSizeOncePerRule() {
		// Without contributions, each view adds its size to every listed rule: rule 0 is 12
		// against 9, so the first stack loses 3, and 7 against a limit of 7 needs nothing.
		RemovalPlanner.Plan plan = RemovalPlanner.plan(List.of(
			new RemovalPlanner.StackView(7, new int[] {0, 1}),
			new RemovalPlanner.StackView(5, new int[] {0})
		), new int[] {9, 7});
		assertArrayEquals(new int[] {3, 0}, plan.removals());
		assertFalse(RemovalPlanner.plan(List.of(new RemovalPlanner.StackView(7, new int[] {0})), new int[] {7}).removesAnything());
	}
}
