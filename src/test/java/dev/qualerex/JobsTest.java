package dev.qualerex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each job run on the stand-in server, with the mod joined as the stand-in loader joins it.
 */
class JobsTest {
	private static final String ARROW_LIMIT = "{\"limits\": [{\"type\": \"item\", \"id\": \"minecraft:arrow\", \"max\": %d}]}";

	@TempDir
	Path dir;

	private Process server;
	private PrintWriter console;
	private BufferedReader output;
	private final StringBuilder seen = new StringBuilder();

	private void start(String config) throws IOException {
		if (config != null) {
			writeConfig(config);
		}
		server = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
			"-cp", System.getProperty("java.class.path"), "net.fabricmc.loader.standin.Launcher")
			.directory(dir.toFile()).redirectErrorStream(true).start();
		// Autoflush makes each println reach the server at once; without it, commands could sit in
		// the buffer while send waits for their answer.
		console = new PrintWriter(server.getOutputStream(), true);
		output = new BufferedReader(new InputStreamReader(server.getInputStream()));
	}

	private void writeConfig(String config) throws IOException {
		Files.createDirectories(dir.resolve("config"));
		Files.writeString(dir.resolve("config/qualerex.json"), config);
	}

	/** Sends the lines, then reads the output up to the answer to an unknown command `sync`. */
	private String send(String... lines) throws IOException {
		for (String line : lines) {
			console.println(line);
		}
		console.println("sync");
		// Marks where this call's output begins, so only new lines are returned while seen keeps
		// all of them.
		int from = seen.length();
		// Reading also stops at end of stream, so a server that exits early ends the loop instead
		// of hanging it.
		for (String line = output.readLine(); line != null; line = output.readLine()) {
			seen.append(line).append('\n');
			if (line.endsWith("command: sync")) {
				break;
			}
		}
		return seen.substring(from);
	}

	private String stop() throws Exception {
		console.close();
		// lines() reads until the child closes its output, so this returns only once the server
		// has finished writing.
		output.lines().forEach(line -> seen.append(line).append('\n'));
		server.waitFor();
		return seen.toString();
	}

	@Test
	void loadWritesTheStarterConfig() throws Exception {
		start(null);
		String out = stop();
		assertTrue(out.contains("Created default QualeRex config"), out);
		assertTrue(Files.readString(dir.resolve("config/qualerex.json")).contains("\"limits\": []"));
	}

	@Test
	void serverStartLoadsTheLimits() throws Exception {
		start("{\"limits\": [{\"type\": \"item\", \"id\": \"minecraft:arrow\", \"max\": 10}, {\"type\": \"tag\", \"id\": \"minecraft:arrows\", \"max\": 20}]}");
		assertTrue(stop().contains("QualeRex 0.1.0 ready with 2 active limit(s)"));
	}

	@Test
	void limitsFileSkipsBadEntriesAndMergesRepeats() throws Exception {
		start("{\"limits\": [{\"type\": \"item\", \"id\": \"minecraft:arrow\", \"max\": 12}, null, {\"type\": \"item\", \"id\": \"minecraft:arrow\", \"max\": 10}]}");
		// The limits 12 and 10 merge to 10, so of 16 given arrows slot 0 keeps 10, and the null
		// entry at index 1 is reported.
		String out = send("join alex", "give alex minecraft:arrow 16", "inv alex");
		assertTrue(out.contains("slot 0: 10 minecraft:arrow"), out);
		assertTrue(stop().contains("limit[1]: entry is null and was skipped"));
	}

	@Test
	void reloadReadsTheFileAgainAndKeepsTheRulesWhenItFails() throws Exception {
		start(ARROW_LIMIT.formatted(10));
		send("join alex", "give alex minecraft:arrow 10");
		// The player holds 10; a reload with limit 4 drops 6 at once, and after the later failed
		// reload the limit of 4 still applies, so 4 + 3 given loses 3.
		writeConfig(ARROW_LIMIT.formatted(4));
		String out = send("qualerex reload");
		assertTrue(out.contains("QualeRex: loaded 1 limit(s); 0 warning(s)."), out);
		assertTrue(out.contains("[alex] dropped 6 minecraft:arrow"), out);
		writeConfig("{\"limits\": ");
		out = send("qualerex reload", "give alex minecraft:arrow 3");
		assertTrue(out.contains("QualeRex: reload failed; previous rules remain active. Check the server log."), out);
		assertTrue(out.contains("[alex] dropped 3 minecraft:arrow"), out);
		assertEquals("{\"limits\": ", Files.readString(dir.resolve("config/qualerex.json.invalid")));
		stop();
	}

	@Test
	void pickupIsRefusedPastTheLimit() throws Exception {
		start(ARROW_LIMIT.formatted(10));
		// 8 held + 2 picked up reaches exactly 10 and passes; one more would make 11, so that
		// arrow stays on the ground.
		String out = send("join alex", "give alex minecraft:arrow 8", "pickup alex minecraft:arrow 2", "pickup alex minecraft:arrow 1");
		assertTrue(out.contains("picked up\n"), out);
		assertTrue(out.contains("stays on the ground: 1 minecraft:arrow"), out);
		assertTrue(out.contains("[alex] QualeRex: pickup blocked; item minecraft:arrow limit is 10 (you carry 10)."), out);
		stop();
	}

	@Test
	void auditDropsTheExcessAfterInventoryAndEquipmentChangesAndOnJoin() throws Exception {
		start(ARROW_LIMIT.formatted(10));
		// The 16 given arrows lose 6; the 5 offhand arrows then exceed the limit again and are the
		// ones dropped, while slot 0 keeps 10.
		String out = send("join alex", "give alex minecraft:arrow 16", "tick 2", "equip alex offhand minecraft:arrow 5", "inv alex");
		assertTrue(out.contains("[alex] QualeRex: dropped 6 excess item(s); item minecraft:arrow limit is 10."), out);
		assertTrue(out.contains("[alex] dropped 5 minecraft:arrow"), out);
		assertTrue(out.contains("slot 0: 10 minecraft:arrow"), out);
		send("leave alex");
		writeConfig(ARROW_LIMIT.formatted(4));
		// The reload happens while the player is offline, so the 6 arrows over the new limit of 4
		// are only dropped on joining.
		out = send("qualerex reload", "join alex");
		assertTrue(out.contains("[alex] dropped 6 minecraft:arrow"), out);
		assertTrue(stop().contains("from player alex"));
	}

	@Test
	void messagesWaitFortyTicksUnlessThePlayerLeft() throws Exception {
		start(ARROW_LIMIT.formatted(0));
		String out = send("join alex", "give alex minecraft:arrow 1", "give alex minecraft:arrow 1");
		// Counting split pieces minus one counts how often the message text appears; the second
		// give within forty ticks adds no message.
		assertEquals(1, out.split("QualeRex: dropped").length - 1, out);
		// Leaving clears the wait, so the rejoined player is told again, while a give after 38
		// more ticks is still inside the wait.
		out = send("leave alex", "join alex", "give alex minecraft:arrow 1", "tick 38", "give alex minecraft:arrow 1");
		assertEquals(1, out.split("QualeRex: dropped").length - 1, out);
		out = send("give alex minecraft:arrow 1");
		assertEquals(1, out.split("QualeRex: dropped").length - 1, out);
		assertFalse(stop().contains("Exception"));
	}
}
