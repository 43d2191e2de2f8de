package net.minecraft.server;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_12099;
import net.minecraft.class_1304;
import net.minecraft.class_1542;
import net.minecraft.class_1661;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2168;
import net.minecraft.class_2813;
import net.minecraft.class_2846;
import net.minecraft.class_2873;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_3324;
import net.minecraft.class_7923;
import net.minecraft.class_9276;
import net.minecraft.class_9288;
import net.minecraft.class_9334;

/**
 * Stand-in for the game's dedicated server, not the game: it reads console lines from standard
 * input and runs one server tick after each (see the README for the lines).
 */
public class MinecraftServer {
	private final class_3324 players = new class_3324();
	private final class_3218 level = new class_3218();
	private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
	/** Each player's inventory, kept when they leave and given back when they join again. */
	private final Map<String, class_1661> saved = new HashMap<>();
	private final class_2168 console = new class_2168(this, new class_12099(Set.of(class_12099.field_63210)));

	public static void main(String[] args) throws IOException {
		new MinecraftServer().run(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
	}

	public class_3324 method_3760() {
		return players;
	}

	public class_3218 level() {
		return level;
	}

	private void run(BufferedReader input) throws IOException {
		// Listeners get null for the registry access and the environment here, where Fabric passes
		// real objects for both.
		CommandRegistrationCallback.EVENT.listeners().forEach(listener -> listener.register(dispatcher, null, null));
		ServerLifecycleEvents.SERVER_STARTED.listeners().forEach(listener -> listener.onServerStarted(this));
		for (String line = input.readLine(); line != null; line = input.readLine()) {
			try {
				handle(line.trim(), line.trim().split("\\s+"));
			} catch (RuntimeException exception) {
				System.out.println(exception.getMessage());
			}
			tick();
		}
	}

	private void tick() {
		level.tick();
		ServerTickEvents.END_SERVER_TICK.listeners().forEach(listener -> listener.onEndTick(this));
	}

	private void handle(String line, String[] words) {
		switch (words[0]) {
			case "" -> {
			}
			case "join" -> {
				// The id hashes the bare name, so it differs from the game's offline-mode player
				// id, which hashes the name behind a fixed prefix.
				UUID id = UUID.nameUUIDFromBytes(words[1].getBytes(StandardCharsets.UTF_8));
				class_3222 player = new class_3222(this, new GameProfile(id, words[1]), saved.computeIfAbsent(words[1], name -> new class_1661()));
				players.method_14571().add(player);
				ServerPlayerEvents.JOIN.listeners().forEach(listener -> listener.onJoin(player));
			}
			case "leave" -> {
				class_3222 player = player(words[1]);
				ServerPlayerEvents.LEAVE.listeners().forEach(listener -> listener.onLeave(player));
				players.method_14571().remove(player);
			}
			case "respawn" -> {
				class_3222 old = player(words[1]);
				class_3222 fresh = new class_3222(this, old.method_7334(), old.method_31548());
				players.method_14571().set(players.method_14571().indexOf(old), fresh);
				// This stub always passes true as the last argument, while Fabric passes true only
				// when the player comes back from the End and false after a death.
				ServerPlayerEvents.AFTER_RESPAWN.listeners().forEach(listener -> listener.afterRespawn(old, fresh, true));
			}
			case "give" -> player(words[1]).method_31548().method_7367(-1, stack(words, 2));
			case "pickup" -> {
				class_1542 item = new class_1542(stack(words, 2));
				item.method_5694(player(words[1]));
				System.out.println(item.method_6983().method_7960() ? "picked up" : "stays on the ground: " + item.method_6983());
			}
			case "click" -> new class_3244(player(words[1])).method_12076(new class_2813(Integer.parseInt(words[2])));
			case "creative" -> new class_3244(player(words[1])).method_12070(new class_2873(Integer.parseInt(words[2]), stack(words, 3)));
			case "drop" -> new class_3244(player(words[1])).method_12066(new class_2846(Integer.parseInt(words[2])));
			case "equip" -> player(words[1]).method_5673(class_1304.valueOf(words[2].toUpperCase(Locale.ROOT)), stack(words, 3));
			case "inv" -> {
				class_3222 player = player(words[1]);
				System.out.println("cursor: " + player.field_7512.method_34255());
				for (int slot = 0; slot < player.method_31548().method_5439(); slot++) {
					if (!player.method_31548().method_5438(slot).method_7960()) {
						System.out.println("slot " + slot + ": " + player.method_31548().method_5438(slot));
					}
				}
			}
			case "tick" -> {
				for (int tick = 1; tick < Integer.parseInt(words[1]); tick++) {
					tick();
				}
			}
			default -> dispatcher.execute(line, console);
		}
	}

	private class_3222 player(String name) {
		return players.method_14571().stream()
			.filter(player -> player.method_7334().name().equals(name))
			.findFirst()
			.orElseThrow(() -> new IllegalArgumentException("No player " + name));
	}

	/** ITEM COUNT [INNER INNER_COUNT]: the inner stack goes into a bundle's contents, else a container's. */
	private class_1799 stack(String[] words, int from) {
		class_2960 id = class_2960.method_12829(words[from]);
		if (id == null || !class_7923.field_41178.method_10250(id)) {
			throw new IllegalArgumentException("Unknown item " + words[from]);
		}
		class_1792 item = class_7923.field_41178.method_63535(id);
		class_1799 stack = new class_1799(item, Integer.parseInt(words[from + 1]));
		if (words.length > from + 2) {
			List<class_1799> inner = List.of(stack(words, from + 2));
			if (id.path().equals("bundle")) {
				stack.set(class_9334.field_49650, new class_9276(inner));
			} else {
				stack.set(class_9334.field_49622, new class_9288(inner));
			}
		}
		return stack;
	}
}
