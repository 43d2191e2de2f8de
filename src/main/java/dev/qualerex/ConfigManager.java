/*
 * Loads the JSON limit list from one file, validates each entry against the item registry and
 * publishes the surviving rules as an immutable RuleSet. reload() reads the file, writing a
 * default empty list first if it is absent, and parses it with Gson. It then compiles the entries
 * and only after that swaps activeRules, so any I/O or parse failure leaves the previous rules in
 * force and copies the bad file aside. activeRules() can be read at any time and returns whichever
 * RuleSet was last published.
 */
package dev.qualerex;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.class_1792;
import net.minecraft.class_2960;
import net.minecraft.class_6862;
import net.minecraft.class_7923;

final class ConfigManager {
	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
	private static final String DEFAULT_CONFIG = """
		{
		  "_comment": "Add item or tag limits below. max=0 forbids carrying a matching item.",
		  "limits": []
		}
		""";

	private final Path path;
	/**
	 * Volatile so that a reload on one thread is seen by readers on others; it starts empty, so
	 * nothing is limited before the first successful reload.
	 */
	private volatile RuleSet activeRules = RuleSet.EMPTY;

	ConfigManager(Path path) {
		this.path = path;
	}

	RuleSet activeRules() {
		return activeRules;
	}

	void ensureDefaultExists() {
		if (Files.exists(path)) {
			return;
		}

		try {
			Files.createDirectories(path.getParent());
			Files.writeString(path, DEFAULT_CONFIG, StandardCharsets.UTF_8);
			QualeRexMod.LOGGER.info("Created default QualeRex config at {}", path);
		} catch (IOException exception) {
			QualeRexMod.LOGGER.error("Could not create QualeRex config at {}; limits remain disabled", path, exception);
		}
	}

	ReloadResult reload() {
		ensureDefaultExists();

		try {
			String json = Files.readString(path, StandardCharsets.UTF_8);
			ConfigDocument document = GSON.fromJson(json, ConfigDocument.class);
			if (document == null || document.limits == null) {
				throw new JsonParseException("root object must contain a 'limits' array");
			}

			ValidationResult validation = compile(document.limits);
			RuleSet next = new RuleSet(validation.rules());
			activeRules = next;
			QualeRexMod.LOGGER.info(
				"Loaded {} QualeRex limit(s) from {} with {} warning(s)",
				next.size(),
				path,
				validation.warnings()
			);
			return new ReloadResult(true, next.size(), validation.warnings());
		} catch (IOException | RuntimeException exception) {
			QualeRexMod.LOGGER.error(
				"QualeRex config reload failed at {}; keeping {} previous active limit(s): {}",
				path,
				activeRules.size(),
				exception.getMessage()
			);
			backupBrokenConfig();
			return new ReloadResult(false, activeRules.size(), 1);
		}
	}

	/**
	 * Entries are checked in order: null entry, missing type/id/max, negative max, bad identifier,
	 * then registry lookup by type; any failure logs a warning with the entry's index and skips
	 * the entry. Keys are item: or tag: plus the id, so an item and a tag with the same id stay
	 * separate rules, and the LinkedHashMap's first-seen order becomes each rule's index in the
	 * RuleSet.
	 */
	private ValidationResult compile(List<LimitEntry> entries) {
		Map<String, LimitRule> rules = new LinkedHashMap<>();
		int warnings = 0;

		for (int index = 0; index < entries.size(); index++) {
			LimitEntry entry = entries.get(index);
			if (entry == null) {
				warn(index, "entry is null and was skipped");
				warnings++;
				continue;
			}
			if (entry.type == null || entry.id == null || entry.max == null) {
				warn(index, "type, id, and max are required; entry was skipped");
				warnings++;
				continue;
			}
			if (entry.max < 0) {
				warn(index, "max must be zero or greater; entry was skipped");
				warnings++;
				continue;
			}

			class_2960 id = class_2960.method_12829(entry.id);
			if (id == null) {
				warn(index, "invalid identifier '" + entry.id + "'; entry was skipped");
				warnings++;
				continue;
			}

			String type = entry.type.toLowerCase(Locale.ROOT);
			LimitRule rule;
			String key;
			if (type.equals("item")) {
				class_1792 item = class_7923.field_41178.method_63535(id);
				if (item == null || !class_7923.field_41178.method_10250(id)) {
					warn(index, "unknown item '" + id + "'; entry was skipped");
					warnings++;
					continue;
				}
				rule = LimitRule.forItem(id, item, entry.max);
				key = "item:" + id;
			} else if (type.equals("tag")) {
				class_6862<class_1792> tag = class_6862.method_40092(class_7923.field_41178.method_46765(), id);
				if (class_7923.field_41178.method_46733(tag).isEmpty()) {
					warn(index, "unknown or empty item tag '" + id + "'; entry was skipped");
					warnings++;
					continue;
				}
				rule = LimitRule.forTag(id, tag, entry.max);
				key = "tag:" + id;
			} else {
				warn(index, "unknown type '" + entry.type + "'; expected item or tag; entry was skipped");
				warnings++;
				continue;
			}

			// Duplicates merge into one rule with the smaller max. For example, diamond max 10
			// followed by diamond max 4 leaves one rule at max 4 in the first entry's position,
			// and counts one warning.
			LimitRule previous = rules.get(key);
			if (previous != null) {
				int strictest = Math.min(previous.max(), rule.max());
				rules.put(key, rule.withMax(strictest));
				warn(index, "duplicate " + key + "; strictest max=" + strictest + " is active");
				warnings++;
			} else {
				rules.put(key, rule);
			}
		}

		return new ValidationResult(List.copyOf(rules.values()), warnings);
	}

	private void warn(int index, String message) {
		QualeRexMod.LOGGER.warn("QualeRex config limit[{}]: {}", index, message);
	}

	private void backupBrokenConfig() {
		if (!Files.isRegularFile(path)) {
			return;
		}
		// The copy goes next to the file with .invalid appended, so qualerex.json becomes
		// qualerex.json.invalid, replacing any earlier copy; the broken original stays where it
		// is.
		Path backup = path.resolveSibling(path.getFileName() + ".invalid");
		try {
			Files.copy(path, backup, StandardCopyOption.REPLACE_EXISTING);
			QualeRexMod.LOGGER.error("Copied the invalid config to {}", backup);
		} catch (IOException exception) {
			QualeRexMod.LOGGER.error("Could not back up invalid QualeRex config", exception);
		}
	}

	record ReloadResult(boolean loaded, int activeRules, int warnings) {
	}

	private record ValidationResult(List<LimitRule> rules, int warnings) {
	}

	private static final class ConfigDocument {
		List<LimitEntry> limits;
	}

	private static final class LimitEntry {
		String type;
		String id;
		/**
		 * Boxed so that a missing max stays null and is reported, rather than defaulting to 0 and
		 * forbidding the item.
		 */
		Integer max;
	}
}
