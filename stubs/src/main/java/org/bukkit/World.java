// Stand-in for the Bukkit 1.8 API.
package org.bukkit;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

import standin.StandInServer;

public interface World {

	Item dropItem(Location location, ItemStack item);

	<T extends Entity> T spawn(Location location, Class<T> clazz);

	Block getBlockAt(int x, int y, int z);

	Spigot spigot();

	public static class Spigot {

		/**
		 * Prints instead of showing particles; id, data and radius go unused.
		 */
		public void playEffect(Location location, Effect effect, int id, int data, float offsetX, float offsetY, float offsetZ, float speed, int particleCount, int radius) {
			StandInServer.print("particles " + effect + " " + particleCount + " offsets " + offsetX + " " + offsetY + " " + offsetZ + " speed " + speed + " at " + location);
		}
	}
}
