/*
 * Serves as the plugin entry point. On enable it writes default feature toggles into the config,
 * then registers a listener for each feature whose toggle is true. initConfig must run before
 * initFunctions, because the latter reads the flags the former fills in.
 */
package main;

import better.ArrowSword;
import better.AutoJump;
import better.EnderPearls;
import better.Jetpack;
import better.JumpBoots;
import better.SmartInventory;
import better.SnowBoots;
import better.SnowSword;
import better.SprintBoots;
import better.TConstructTools;

import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class MainClass extends JavaPlugin {

	public void onEnable() {

		initConfig();
		initFunctions();

		System.out.println("BetterCraft successfully loaded all of its functions!");

	}

	private void initConfig() {

		// Loads config.yml from disk, so values an owner edited are kept; only absent keys get the
		// default true below.
		reloadConfig();

		getConfig().options().header("BetterCraft Config: You can enable and disable all functions of the plugin.");

		if (!getConfig().contains("BetterEnderPearls")) {
			getConfig().set("BetterEnderPearls", true);
		}
		if (!getConfig().contains("Jetpack")) {
			getConfig().set("Jetpack", true);
		}
		if (!getConfig().contains("JumpBoots")) {
			getConfig().set("JumpBoots", true);
		}
		if (!getConfig().contains("SprintBoots")) {
			getConfig().set("SprintBoots", true);
		}
		if (!getConfig().contains("SnowBoots")) {
			getConfig().set("SnowBoots", true);
		}
		if (!getConfig().contains("SnowSword")) {
			getConfig().set("SnowSword", true);
		}
		if (!getConfig().contains("ArrowSword")) {
			getConfig().set("ArrowSword", true);
		}
		if (!getConfig().contains("TConstructTools")) {
			getConfig().set("TConstructTools", true);
		}

		// Writing the config back makes every toggle appear in the file, including newly filled
		// defaults.
		saveConfig();
	}

	private void initFunctions() {
		PluginManager pm = getServer().getPluginManager();

		if (getConfig().getBoolean("BetterEnderPearls")) {
			pm.registerEvents(new EnderPearls(this), this);
		}
		if (getConfig().getBoolean("Jetpack")) {
			pm.registerEvents(new Jetpack(this), this);
		}
		if (getConfig().getBoolean("JumpBoots")) {
			pm.registerEvents(new JumpBoots(this), this);
		}
		if (getConfig().getBoolean("SprintBoots")) {
			pm.registerEvents(new SprintBoots(this), this);
		}
		if (getConfig().getBoolean("SnowBoots")) {
			pm.registerEvents(new SnowBoots(this), this);
		}
		if (getConfig().getBoolean("SnowSword")) {
			pm.registerEvents(new SnowSword(this), this);
		}
		if (getConfig().getBoolean("ArrowSword")) {
			pm.registerEvents(new ArrowSword(this), this);
		}
		if (getConfig().getBoolean("TConstructTools")) {
			// Constructing TConstructTools also adds its recipes, so disabling the toggle removes
			// the recipes as well as the listener.
			pm.registerEvents(new TConstructTools(this), this);
		}

		// AutoJump and SmartInventory have no toggle and are set up on every enable. AutoJump is
		// only constructed with the plugin, while SmartInventory is registered as a listener.
		new AutoJump(this);
		pm.registerEvents(new SmartInventory(this), this);

	}

}
