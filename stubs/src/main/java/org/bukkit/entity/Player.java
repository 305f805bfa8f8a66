// Stand-in for the Bukkit 1.8 API.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public interface Player extends LivingEntity, CommandSender {

	String getName();

	PlayerInventory getInventory();

	ItemStack getItemInHand();

	void playSound(Location location, Sound sound, float volume, float pitch);
}
