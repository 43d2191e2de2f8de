package net.minecraft;

import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;

/**
 * Stand-in for the game's command source, not the game's code: its answers are printed.
 */
public class class_2168 {
	private final MinecraftServer server;
	private final class_12099 permissions;

	public class_2168(MinecraftServer server, class_12099 permissions) {
		this.server = server;
		this.permissions = permissions;
	}

	public class_12099 method_75037() {
		return permissions;
	}

	public MinecraftServer method_9211() {
		return server;
	}

	/**
	 * Ignores broadcast; the game also tells operators.
	 */
	public void method_9226(Supplier<class_2561> message, boolean broadcast) {
		System.out.println(message.get());
	}

	public void method_9213(class_2561 message) {
		System.out.println(message);
	}
}
