// Stand-in for the Bukkit 1.8 API.
package org.bukkit.inventory.meta;

import java.util.List;

public interface ItemMeta {

	boolean hasLore();

	List<String> getLore();

	void setLore(List<String> lore);
}
