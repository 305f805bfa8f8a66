// Stand-in for the Bukkit 1.8 API.
package org.bukkit.inventory.meta;

import org.bukkit.FireworkEffect;

public interface FireworkMeta extends ItemMeta {

	void addEffect(FireworkEffect effect);

	void setPower(int power);
}
