package net.fabricmc.api;

/**
 * Stand-in for the Fabric loader's main entrypoint type, not the real loader.
 */
public interface ModInitializer {
	void onInitialize();
}
