package dev.qualerex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;
import net.minecraft.class_9276;
import net.minecraft.class_9334;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EnforcementServiceTest {
	@TempDir
	Path dir;

	private final MinecraftServer server = new MinecraftServer();
	private final class_3222 player = new class_3222(server, new GameProfile(UUID.randomUUID(), "alex"), new class_1661());

	/**
	 * Writes the limits into a config file, loads it and hands the shared player to the server
	 * before building the service, so each test runs with its own rules.
	 */
	private EnforcementService service(String limits) throws Exception {
		Files.writeString(dir.resolve("qualerex.json"), "{\"limits\": [" + limits + "]}");
		ConfigManager config = new ConfigManager(dir.resolve("qualerex.json"));
		config.reload();
		server.method_3760().method_14571().add(player);
		return new EnforcementService(config);
	}

	/**
	 * When stacks are passed in, they are stored as the new stack's nested contents, which the
	 * tests use to fill bundles.
	 */
	private static class_1799 stack(String id, int count, class_1799... bundled) {
		class_1799 stack = new class_1799(class_7923.field_41178.method_63535(class_2960.method_12829(id)), count);
		if (bundled.length > 0) {
			stack.set(class_9334.field_49650, new class_9276(List.of(bundled)));
		}
		return stack;
	}

	@Test
	void pickupCountsNestedItemsTimesTheStackAndStopsOnlyPastTheLimit() throws Exception {
		// Three bundles holding 4 arrows each count as 3 × 4 = 12 arrows, exactly the limit, so
		// the first pickup passes; one loose arrow makes it 13 and the same pickup is refused.
		EnforcementService service = service("{\"type\": \"item\", \"id\": \"arrow\", \"max\": 12}");
		class_1799 bundles = stack("bundle", 3, stack("arrow", 4));
		assertTrue(service.allowGroundPickup(player, bundles));
		player.method_31548().method_7367(-1, stack("arrow", 1));
		assertFalse(service.allowGroundPickup(player, bundles));
	}

	@Test
	void auditTakesTheCursorThenTheLastSlotsAndMatchingContainersLastAndWhole() throws Exception {
		EnforcementService service = service("{\"type\": \"item\", \"id\": \"arrow\", \"max\": 10}, {\"type\": \"item\", \"id\": \"ender_pearl\", \"max\": 0}");
		class_1661 inventory = player.method_31548();
		// Arrows come to 4 on the cursor + 5 in slot 0 + 3 in the bundle at slot 5 + 6 in slot 9 =
		// 18, which is 8 over the limit of 10.
		player.field_7512.method_34254(stack("arrow", 4));
		inventory.method_5447(0, stack("arrow", 5));
		inventory.method_5447(5, stack("bundle", 1, stack("arrow", 3)));
		inventory.method_5447(7, stack("bundle", 1, stack("ender_pearl", 1)));
		inventory.method_5447(9, stack("arrow", 6));
		// The player is marked first, and the audit pass that follows trims the inventory.
		service.markDirty(player);
		service.auditDirtyPlayers(server);
		// The cursor goes first, leaving 4 over, then slot 9 drops from 6 to 2; slot 0 and the
		// arrow bundle stay, while the pearl bundle goes whole because pearls have a limit of 0.
		assertSame(class_1799.field_8037, player.field_7512.method_34255());
		assertEquals(2, inventory.method_5438(9).method_7947());
		assertEquals(5, inventory.method_5438(0).method_7947());
		assertEquals(1, inventory.method_5438(5).method_7947());
		assertTrue(inventory.method_5438(7).method_7960());
	}
}
