package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.MinecraftServer;

/**
 * Stand-in for Fabric API's server lifecycle events, not the real API.
 */
public final class ServerLifecycleEvents {
	public static final Event<ServerStarted> SERVER_STARTED = new Event<>();

	private ServerLifecycleEvents() {
	}

	public interface ServerStarted {
		void onServerStarted(MinecraftServer server);
	}
}
