/*
 * Checks that the reload command registered during initialization is gated on the operator
 * permission of its source.
 */
package dev.qualerex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.mojang.brigadier.CommandDispatcher;

import java.util.Set;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_12099;
import net.minecraft.class_2168;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;

class QualeRexModTest {
	@Test
	void reloadIsRefusedToASourceWithoutTheOperatorPermission() {
		new QualeRexMod().onInitialize();
		CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
		// Listeners receive null for the registry access and environment, so registration must not
		// use them.
		CommandRegistrationCallback.EVENT.listeners().forEach(listener -> listener.register(dispatcher, null, null));
		MinecraftServer server = new MinecraftServer();
		class_2168 player = new class_2168(server, new class_12099(Set.of()));
		// A source with no permissions fails the requirement, which the stub dispatcher reports as
		// an exception; the operator source runs the command, which returns 1.
		assertThrows(IllegalArgumentException.class, () -> dispatcher.execute("qualerex reload", player));
		assertEquals(1, dispatcher.execute("qualerex reload", new class_2168(server, new class_12099(Set.of(class_12099.field_63210)))));
	}
}
