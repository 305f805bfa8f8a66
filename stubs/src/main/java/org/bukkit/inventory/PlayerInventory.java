// Stand-in for the Bukkit 1.8 API.
package org.bukkit.inventory;

public interface PlayerInventory {

	ItemStack getBoots();

	ItemStack getChestplate();
}
