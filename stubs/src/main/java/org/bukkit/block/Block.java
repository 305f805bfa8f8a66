// Stand-in for the Bukkit 1.8 API.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;

public interface Block {

	Material getType();

	void setType(Material type);

	Block getRelative(BlockFace face);

	Block getRelative(int modX, int modY, int modZ);

	boolean breakNaturally();

	Location getLocation();
}
