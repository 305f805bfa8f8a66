/*
 * Listener that stores the plugin reference and declares no event handlers.
 */
package better;

import main.MainClass;

import org.bukkit.event.Listener;

public class SmartInventory implements Listener {

	MainClass plugin;

	public SmartInventory(MainClass plugin) {
		this.plugin = plugin;
	}

}
