/*
 * Checks the config loader against files in a temporary folder: which entries survive a reload,
 * what a failed reload leaves in force, and when the starter file is written.
 */
package dev.qualerex;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigManagerTest {
	@TempDir
	Path dir;

	@Test
	void eachBadEntryIsSkippedWithOneWarningAndRepeatsMergeToTheStrictest() throws Exception {
		Path file = dir.resolve("qualerex.json");
		// Of these entries only the arrow item and the arrows tag become rules; the tag entry also
		// shows that an upper-case type and an id without a namespace are accepted.
		Files.writeString(file, """
			{"limits": [
				{"type": "item", "id": "minecraft:arrow", "max": 10},
				null,
				{"type": "item", "id": "minecraft:stone"},
				{"type": "item", "id": "minecraft:stone", "max": -1},
				{"type": "item", "id": "Not An Id", "max": 1},
				{"type": "item", "id": "minecraft:nothing", "max": 1},
				{"type": "tag", "id": "minecraft:nothing", "max": 1},
				{"type": "block", "id": "minecraft:stone", "max": 1},
				{"type": "TAG", "id": "arrows", "max": 30},
				{"type": "item", "id": "minecraft:arrow", "max": 4},
				{"type": "item", "id": "minecraft:arrow", "max": 6}
			]}
			""");
		ConfigManager config = new ConfigManager(file);
		assertEquals(new ConfigManager.ReloadResult(true, 2, 9), config.reload());
		// The arrow limits 10, 4 and 6 merge to the smallest, 4, and the rules keep file order,
		// arrow before tag.
		assertArrayEquals(new int[] {4, 30}, config.activeRules().limits());
	}

	@Test
	void aFileThatFailsKeepsThePreviousRulesAndIsCopiedAside() throws Exception {
		Path file = dir.resolve("qualerex.json");
		ConfigManager config = new ConfigManager(file);
		for (String broken : new String[] {"{\"limits\": [", "{\"other\": []}", ""}) {
			// Each round first restores a valid file with one arrow limit of 3, so every failure
			// is measured against the same previous rule set.
			Files.writeString(file, "{\"limits\": [{\"type\": \"item\", \"id\": \"minecraft:arrow\", \"max\": 3}]}");
			config.reload();
			Files.writeString(file, broken);
			assertEquals(new ConfigManager.ReloadResult(false, 1, 1), config.reload());
			assertArrayEquals(new int[] {3}, config.activeRules().limits());
			// The copy is overwritten on each failure, since each round finds only its own broken
			// text there.
			assertEquals(broken, Files.readString(dir.resolve("qualerex.json.invalid")));
		}
	}

	@Test
	void theStarterFileIsWrittenOnlyWhenMissing() throws Exception {
		Path file = dir.resolve("config/qualerex.json");
		ConfigManager config = new ConfigManager(file);
		// The config folder does not exist yet, so writing the starter file must create it too.
		config.ensureDefaultExists();
		assertEquals(new ConfigManager.ReloadResult(true, 0, 0), config.reload());
		Files.writeString(file, "{\"limits\": []}");
		config.ensureDefaultExists();
		assertEquals("{\"limits\": []}", Files.readString(file));
	}
}
