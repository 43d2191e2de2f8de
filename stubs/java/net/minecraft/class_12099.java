package net.minecraft;

import java.util.Set;

/**
 * Stand-in for the game's permissions, not the game's code: the permissions a command source holds.
 */
public final class class_12099 {
	public static final Permission field_63210 = new Permission("operator");

	private final Set<Permission> held;

	public class_12099(Set<Permission> held) {
		this.held = held;
	}

	public boolean hasPermission(Permission permission) {
		return held.contains(permission);
	}

	public record Permission(String name) {
	}
}
