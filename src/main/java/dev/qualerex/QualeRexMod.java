/*
 * Wires the shared ConfigManager and EnforcementService into server events. The default config
 * file is written during initialization and rules are loaded once the server has started. Joining
 * and respawned players are queued for an audit, leaving players are forgotten, and queued players
 * are audited at the end of every server tick. The qualerex reload command reloads the file and
 * requeues all online players.
 */
package dev.qualerex;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_12099;
import net.minecraft.class_2170;
import net.minecraft.class_2561;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class QualeRexMod implements ModInitializer {
	public static final String MOD_ID = "qualerex";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);
	private static final ConfigManager CONFIG = new ConfigManager(
		FabricLoader.getInstance().getConfigDir().resolve("qualerex.json")
	);
	private static final EnforcementService ENFORCEMENT = new EnforcementService(CONFIG);

	public static EnforcementService enforcement() {
		return ENFORCEMENT;
	}

	@Override
	public void onInitialize() {
		CONFIG.ensureDefaultExists();

		ServerLifecycleEvents.SERVER_STARTED.register(server -> {
			ConfigManager.ReloadResult result = CONFIG.reload();
			// Marking every online player right after the first load has them audited at the end
			// of the next tick.
			ENFORCEMENT.markAllDirty(server);
			LOGGER.info("QualeRex 0.1.0 ready with {} active limit(s)", result.activeRules());
		});

		ServerPlayerEvents.JOIN.register(ENFORCEMENT::markDirty);
		ServerPlayerEvents.AFTER_RESPAWN.register((oldPlayer, newPlayer, alive) -> ENFORCEMENT.markDirty(newPlayer));
		ServerPlayerEvents.LEAVE.register(ENFORCEMENT::forget);
		ServerTickEvents.END_SERVER_TICK.register(ENFORCEMENT::auditDirtyPlayers);

		CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) ->
			dispatcher.register(class_2170.method_9247("qualerex")
				.requires(source -> source.method_75037().hasPermission(class_12099.field_63210))
				.then(class_2170.method_9247("reload").executes(context -> {
					ConfigManager.ReloadResult result = CONFIG.reload();
					// Players are requeued even when the reload fails, because the previous rules
					// remain active; a failure goes back to the command source as an error instead
					// of as feedback.
					ENFORCEMENT.markAllDirty(context.getSource().method_9211());
					if (result.loaded()) {
						context.getSource().method_9226(() -> class_2561.method_43470(
							"QualeRex: loaded " + result.activeRules() + " limit(s); " + result.warnings() + " warning(s)."
						), true);
					} else {
						context.getSource().method_9213(class_2561.method_43470(
							"QualeRex: reload failed; previous rules remain active. Check the server log."
						));
					}
					return 1;
				}))));
	}
}
