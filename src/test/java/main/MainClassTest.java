/*
 * Provides the server start and output capture shared by the plug-in tests, and checks start-up
 * itself. With no config.yml the plug-in writes one with every feature flag true and adds ten
 * recipes; a flag already set false is kept, the missing flags are added as true, and that
 * feature's recipe is left out. start resets the one static buffer that output() drains.
 */
package main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

public class MainClassTest {

	/**
	 * Static and shared by every start, so text from servers started at the same time would mix.
	 */
	private static final ByteArrayOutputStream output = new ByteArrayOutputStream();

	/**
	 * Starts the stand-in server in folder, with config as the plug-in's config.yml unless it is
	 * null, and loads the plug-in through plugin.yml and MainClass.onEnable.
	 */
	public static StandInServer start(Path folder, String config) throws Exception {
		// The plug-in's data folder under folder; config is written there before loading reads it.
		Path configFile = folder.resolve("plugins/BetterCraft/config.yml");
		if (config != null) {
			Files.createDirectories(configFile.getParent());
			Files.write(configFile, config.getBytes(StandardCharsets.UTF_8));
		}
		output.reset();
		StandInServer server = new StandInServer(folder.toFile(), new PrintStream(output, true, "UTF-8"));
		server.load(MainClassTest.class.getClassLoader());
		return server;
	}

	/** What the server printed since the last call. */
	public static String output() {
		String printed = new String(output.toByteArray(), StandardCharsets.UTF_8);
		output.reset();
		return printed;
	}

	@Test
	void startWritesTheConfigAndAddsTheRecipesOfTheFeaturesSwitchedOn(@TempDir Path folder) throws Exception {
		start(folder.resolve("new"), null);
		String recipes = output();
		String config = new String(Files.readAllBytes(folder.resolve("new/plugins/BetterCraft/config.yml")), StandardCharsets.UTF_8);
		assertTrue(config.startsWith("# BetterCraft Config: You can enable and disable all functions of the plugin.\n"));
		for (String flag : new String[] { "BetterEnderPearls", "Jetpack", "JumpBoots", "SprintBoots", "SnowBoots", "SnowSword", "ArrowSword", "TConstructTools" }) {
			assertTrue(config.contains("\n" + flag + ": true\n"), flag);
		}
		// split with limit -1 counts every "recipe " line: ten with all flags on, nine below once
		// ArrowSword is false, so that flag guards one recipe.
		assertEquals(10, recipes.split("recipe ", -1).length - 1);
		assertTrue(recipes.contains("recipe DIAMOND_SWORD [§6ArrowGun I] AAA/ABA/ACA {A=DIAMOND, B=DIAMOND_SWORD, C=ARROW}\n"));

		start(folder.resolve("set"), "ArrowSword: false\n");
		recipes = output();
		config = new String(Files.readAllBytes(folder.resolve("set/plugins/BetterCraft/config.yml")), StandardCharsets.UTF_8);
		assertTrue(config.contains("\nArrowSword: false\n"));
		assertTrue(config.contains("\nSnowSword: true\n"));
		assertEquals(9, recipes.split("recipe ", -1).length - 1);
		assertFalse(recipes.contains("§6ArrowGun"));
	}
}
