package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;

/**
 * Stand-in for the game's server player, not the game's code: drops and messages are printed.
 */
public class class_3222 extends class_1657 {
	private final MinecraftServer server;
	private final GameProfile profile;

	public class_3222(MinecraftServer server, GameProfile profile, class_1661 inventory) {
		super(inventory);
		this.server = server;
		this.profile = profile;
	}

	public UUID method_5667() {
		return profile.id();
	}

	public GameProfile method_7334() {
		return profile;
	}

	/** Drops the stack at the player's feet, where it stays on the ground. */
	public class_1542 method_7328(class_1799 stack, boolean retainOwnership) {
		System.out.println("[" + profile.name() + "] dropped " + stack);
		return method_51469().spawn(stack);
	}

	public void method_7353(class_2561 message, boolean actionBar) {
		System.out.println("[" + profile.name() + "] " + message);
	}

	public class_3218 method_51469() {
		return server.level();
	}
}
