/*
 * The game loader is set on the Mixin service before any entrypoint loads, so Mixin looks classes
 * up through the weaving loader; classes of the launcher's own package, and those outside the
 * listed packages, go to the system loader and are not woven.
 */
package net.fabricmc.loader.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

/**
 * Stand-in for the Fabric loader, not the real loader: it boots the real Mixin library, adds the
 * mixin configs of fabric.mod.json, loads the game and the mods through one class loader that
 * weaves the mixins in, calls each main entrypoint's onInitialize() and starts the server.
 */
public final class Launcher {
	private static final List<String> GAME_PACKAGES = List.of("net.minecraft.", "net.fabricmc.", "com.mojang.", "dev.qualerex.");

	private Launcher() {
	}

	public static void main(String[] args) throws Exception {
		MixinBootstrap.init();
		JsonObject mod;
		try (InputStream in = ClassLoader.getSystemResourceAsStream("fabric.mod.json")) {
			mod = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
		}
		for (JsonElement config : mod.getAsJsonArray("mixins")) {
			Mixins.addConfiguration(config.getAsString());
		}

		StandInMixinService service = (StandInMixinService) MixinService.getService();
		ClassLoader game = new GameClassLoader(service.transformerFactory().createTransformer());
		service.setGameLoader(game);
		for (JsonElement entrypoint : mod.getAsJsonObject("entrypoints").getAsJsonArray("main")) {
			Object initializer = game.loadClass(entrypoint.getAsString()).getConstructor().newInstance();
			initializer.getClass().getMethod("onInitialize").invoke(initializer);
		}
		game.loadClass("net.minecraft.server.MinecraftServer").getMethod("main", String[].class).invoke(null, (Object) args);
	}

	static byte[] classBytes(String name) throws IOException {
		try (InputStream in = ClassLoader.getSystemResourceAsStream(name.replace('.', '/') + ".class")) {
			return in == null ? null : in.readAllBytes();
		}
	}

	/** Defines the game's, Fabric's and the mods' classes itself, each passed through Mixin. */
	private static final class GameClassLoader extends ClassLoader {
		private final IMixinTransformer transformer;

		GameClassLoader(IMixinTransformer transformer) {
			super(ClassLoader.getSystemClassLoader());
			this.transformer = transformer;
		}

		@Override
		protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
			if (name.startsWith(Launcher.class.getPackageName()) || GAME_PACKAGES.stream().noneMatch(name::startsWith)) {
				return super.loadClass(name, resolve);
			}
			synchronized (getClassLoadingLock(name)) {
				Class<?> loaded = findLoadedClass(name);
				if (loaded != null) {
					return loaded;
				}
				try {
					byte[] bytes = classBytes(name);
					if (bytes == null) {
						throw new ClassNotFoundException(name);
					}
					bytes = transformer.transformClassBytes(name, name, bytes);
					return defineClass(name, bytes, 0, bytes.length);
				} catch (IOException exception) {
					throw new ClassNotFoundException(name, exception);
				}
			}
		}
	}
}
