package net.fabricmc.fabric.api.entity.event.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_3222;

/**
 * Stand-in for Fabric API's server player events, not the real API.
 */
public final class ServerPlayerEvents {
	public static final Event<Join> JOIN = new Event<>();
	public static final Event<AfterRespawn> AFTER_RESPAWN = new Event<>();
	public static final Event<Leave> LEAVE = new Event<>();

	private ServerPlayerEvents() {
	}

	public interface Join {
		void onJoin(class_3222 player);
	}

	public interface AfterRespawn {
		void afterRespawn(class_3222 oldPlayer, class_3222 newPlayer, boolean alive);
	}

	public interface Leave {
		void onLeave(class_3222 player);
	}
}
