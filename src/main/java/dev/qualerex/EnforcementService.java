/*
 * Enforces the active carry limits for server players in two ways: allowGroundPickup refuses an
 * incoming stack that would push any matching rule over its max, and a tick-end audit drops excess
 * items from players queued in dirtyPlayers. Both count a stack's own items plus, recursively, the
 * contents of its bundle and container components, multiplied by the counts of the enclosing
 * stacks. The audit gathers matching stacks through collectTargets, passes their counts to
 * RemovalPlanner and applies the resulting plan through per-stack removal callbacks. Feedback
 * messages share one 40-tick cooldown per player.
 */
package dev.qualerex;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_9276;
import net.minecraft.class_9288;
import net.minecraft.class_9334;
import net.minecraft.server.MinecraftServer;

public final class EnforcementService {
	private static final long MESSAGE_COOLDOWN_TICKS = 40L;

	private final ConfigManager config;
	private final Set<UUID> dirtyPlayers = new HashSet<>();
	private final Map<UUID, Long> lastMessageTick = new HashMap<>();

	EnforcementService(ConfigManager config) {
		this.config = config;
	}

	public void markDirty(class_3222 player) {
		dirtyPlayers.add(player.method_5667());
	}

	/**
	 * Accepts any player object and ignores anything that is not a server player.
	 */
	public void markDirty(Object player) {
		if (player instanceof class_3222 serverPlayer) {
			markDirty(serverPlayer);
		}
	}

	void forget(class_3222 player) {
		dirtyPlayers.remove(player.method_5667());
		lastMessageTick.remove(player.method_5667());
	}

	void markAllDirty(MinecraftServer server) {
		for (class_3222 player : server.method_3760().method_14571()) {
			markDirty(player);
		}
	}

	void auditDirtyPlayers(MinecraftServer server) {
		if (dirtyPlayers.isEmpty()) {
			return;
		}

		// Working from a snapshot and removing only its members keeps any player marked while this
		// audit runs queued for a later tick. When no rules are active the queue is still emptied,
		// so those players are audited only if they are marked again.
		Set<UUID> current = Set.copyOf(dirtyPlayers);
		dirtyPlayers.removeAll(current);
		if (config.activeRules().isEmpty()) {
			return;
		}

		for (UUID uuid : current) {
			class_3222 player = server.method_3760().method_14602(uuid);
			if (player != null) {
				audit(player);
			}
		}
	}

	public boolean allowGroundPickup(class_3222 player, class_1799 incoming) {
		RuleSet rules = config.activeRules();
		StackAnalysis incomingAnalysis = analyze(incoming, rules);
		if (incomingAnalysis.matchingRules().length == 0) {
			return true;
		}

		int[] totals = countTotals(player, rules);
		for (int ruleIndex : incomingAnalysis.matchingRules()) {
			LimitRule rule = rules.rule(ruleIndex);
			// The long addition avoids int overflow. Example: with max 64, carrying 60 and picking
			// up 5 gives 65 > 64, so the pickup is refused and the message reports 60. The first
			// exceeded rule in ascending index order decides the message.
			if ((long) totals[ruleIndex] + incomingAnalysis.contributions()[ruleIndex] > rule.max()) {
				sendBlockedMessage(player, rule, totals[ruleIndex]);
				return false;
			}
		}
		return true;
	}

	private void audit(class_3222 player) {
		RuleSet rules = config.activeRules();
		List<StackTarget> targets = collectTargets(player, rules);
		List<RemovalPlanner.StackView> views = targets.stream()
			.map(target -> new RemovalPlanner.StackView(
				target.stack().method_7947(),
				target.analysis().matchingRules(),
				target.analysis().contributions(),
				target.analysis().portableContainer()
			))
			.toList();

		RemovalPlanner.Plan plan = RemovalPlanner.plan(views, rules.limits());
		if (!plan.removesAnything()) {
			return;
		}

		// Stacks are shrunk in planner order. dropped counts top-level stack items, not the items
		// nested inside a container, and the message names the first matching rule of the first
		// stack that is touched.
		int dropped = 0;
		LimitRule feedbackRule = null;
		for (int index = 0; index < targets.size(); index++) {
			int remove = plan.removals()[index];
			if (remove == 0) {
				continue;
			}

			StackTarget target = targets.get(index);
			// The excess stack is produced from the target before the target's removal callback
			// shrinks it, and is then passed to player.method_7328.
			class_1799 excess = target.stack().method_46651(remove);
			target.remove(remove);
			player.method_7328(excess, false);
			dropped += remove;
			if (feedbackRule == null && target.analysis().matchingRules().length > 0) {
				feedbackRule = rules.rule(target.analysis().matchingRules()[0]);
			}
		}

		player.method_31548().method_5431();
		player.field_7512.method_7623();
		if (feedbackRule != null) {
			sendAuditMessage(player, feedbackRule, dropped);
		}
		QualeRexMod.LOGGER.info(
			"Dropped {} excess direct-inventory stack item(s) from player {}",
			dropped,
			player.method_7334().name()
		);
	}

	private int[] countTotals(class_3222 player, RuleSet rules) {
		int[] totals = new int[rules.size()];
		for (StackTarget target : collectTargets(player, rules)) {
			for (int rule = 0; rule < rules.size(); rule++) {
				totals[rule] = saturatedAdd(totals[rule], target.analysis().contributions()[rule]);
			}
		}
		return totals;
	}

	/**
	 * This order decides what the planner removes first: the carried stack from field_7512, then
	 * inventory slots from the highest index down, and last each stack whose contents match a
	 * rule. Loose items are therefore taken before containers are dropped whole.
	 */
	private List<StackTarget> collectTargets(class_3222 player, RuleSet rules) {
		List<StackTarget> looseTargets = new ArrayList<>();
		List<StackTarget> portableTargets = new ArrayList<>();

		class_1799 carried = player.field_7512.method_34255();
		// Removing from the carried stack also replaces it with class_1799.field_8037 once it is
		// empty.
		addTarget(looseTargets, portableTargets, carried, rules, amount -> {
			carried.method_7934(amount);
			if (carried.method_7960()) {
				player.field_7512.method_34254(class_1799.field_8037);
			}
		});

		class_1661 inventory = player.method_31548();
		for (int slot = inventory.method_5439() - 1; slot >= 0; slot--) {
			class_1799 stack = inventory.method_5438(slot);
			addTarget(looseTargets, portableTargets, stack, rules, stack::method_7934);
		}

		looseTargets.addAll(portableTargets);
		return looseTargets;
	}

	private void addTarget(
		List<StackTarget> looseTargets,
		List<StackTarget> portableTargets,
		class_1799 stack,
		RuleSet rules,
		Removal removal
	) {
		if (stack.method_7960()) {
			return;
		}

		StackAnalysis analysis = analyze(stack, rules);
		if (analysis.matchingRules().length > 0) {
			StackTarget target = new StackTarget(stack, analysis, removal);
			(analysis.portableContainer() ? portableTargets : looseTargets).add(target);
		}
	}

	/**
	 * matchingRules lists, in ascending rule index order, every rule with a positive contribution,
	 * including rules matched only by nested contents. portableContainer is true when some nested
	 * stack matches directly, not when only the root matches.
	 */
	private StackAnalysis analyze(class_1799 root, RuleSet rules) {
		int[] contributions = new int[rules.size()];
		boolean nestedMatch = addContributions(root, 1, rules, contributions, 0, false);

		int matchingCount = 0;
		for (int contribution : contributions) {
			if (contribution > 0) {
				matchingCount++;
			}
		}

		int[] matches = new int[matchingCount];
		int output = 0;
		for (int rule = 0; rule < contributions.length; rule++) {
			if (contributions[rule] > 0) {
				matches[output++] = rule;
			}
		}
		return new StackAnalysis(contributions, matches, nestedMatch);
	}

	/**
	 * Each level multiplies by its parent's count: a root of count 2 holding a stack of 5 matching
	 * items adds 2 if the root itself matches and 10 for the child. Stacks more than 8 levels
	 * below the root (which is depth 0) are not counted.
	 */
	private boolean addContributions(
		class_1799 stack,
		int multiplier,
		RuleSet rules,
		int[] contributions,
		int depth,
		boolean nested
	) {
		if (stack.method_7960() || depth > 8) {
			return false;
		}

		int occurrences = saturatedMultiply(multiplier, stack.method_7947());
		int[] directMatches = rules.matchingRuleIndexes(stack);
		for (int rule : directMatches) {
			contributions[rule] = saturatedAdd(contributions[rule], occurrences);
		}
		boolean nestedMatch = nested && directMatches.length > 0;

		class_9276 bundle = stack.method_58694(class_9334.field_49650);
		if (bundle != null) {
			for (class_1799 child : bundle.method_57421()) {
				nestedMatch |= addContributions(child, occurrences, rules, contributions, depth + 1, true);
			}
		}

		class_9288 container = stack.method_58694(class_9334.field_49622);
		if (container != null) {
			for (class_1799 child : container.method_59714()) {
				nestedMatch |= addContributions(child, occurrences, rules, contributions, depth + 1, true);
			}
		}

		return nestedMatch;
	}

	/**
	 * Results at or above Integer.MAX_VALUE are clamped to it, so large nested counts stop there
	 * instead of wrapping.
	 */
	private int saturatedMultiply(int left, int right) {
		long product = (long) left * right;
		return product >= Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) product;
	}

	private int saturatedAdd(int left, int right) {
		long sum = (long) left + right;
		return sum >= Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) sum;
	}

	private void sendBlockedMessage(class_3222 player, LimitRule rule, int current) {
		if (canMessage(player)) {
			player.method_7353(
				class_2561.method_43470("QualeRex: pickup blocked; " + rule.label() + " limit is " + rule.max() + " (you carry " + current + ")."),
				true
			);
		}
	}

	private void sendAuditMessage(class_3222 player, LimitRule rule, int dropped) {
		if (canMessage(player)) {
			player.method_7353(
				class_2561.method_43470("QualeRex: dropped " + dropped + " excess item(s); " + rule.label() + " limit is " + rule.max() + "."),
				true
			);
		}
	}

	/**
	 * Both message kinds share this per-player cooldown: after a message at tick 100, the next one
	 * is allowed from tick 140. The default of Long.MIN_VALUE / 2 lets the first message through
	 * without the subtraction overflowing.
	 */
	private boolean canMessage(class_3222 player) {
		long tick = player.method_51469().method_75260();
		long last = lastMessageTick.getOrDefault(player.method_5667(), Long.MIN_VALUE / 2);
		if (tick - last < MESSAGE_COOLDOWN_TICKS) {
			return false;
		}
		lastMessageTick.put(player.method_5667(), tick);
		return true;
	}

	private record StackAnalysis(int[] contributions, int[] matchingRules, boolean portableContainer) {
	}

	private record StackTarget(class_1799 stack, StackAnalysis analysis, Removal removal) {
		void remove(int amount) {
			removal.remove(amount);
		}
	}

	@FunctionalInterface
	private interface Removal {
		void remove(int amount);
	}
}
