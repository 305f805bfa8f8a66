/*
 * Registers a crafting recipe for chainmail boots with a lore tag and changes the world under
 * anyone wearing them. On each move of a player whose boots have a first lore line containing the
 * icy tag, water directly below freezes to ice. On any other block not in the excluded list, a
 * snow layer is placed in the block above it. The boots are matched by lore alone, not by
 * material.
 */
package better;

import java.util.ArrayList;

import main.MainClass;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.ItemMeta;

public class SnowBoots implements Listener {

	MainClass plugin;

	public SnowBoots(MainClass plugin) {
		this.plugin = plugin;

		// Rezept initialisieren
		this.initCraftingRecipe();
	}

	private void initCraftingRecipe() {
		ItemStack result = new ItemStack(Material.CHAINMAIL_BOOTS);
		ItemMeta imeta = result.getItemMeta();
		ArrayList<String> lores = new ArrayList<String>();
		lores.add("§6Icy I");
		imeta.setLore(lores);
		result.setItemMeta(imeta);

		ShapedRecipe r = new ShapedRecipe(result);
		r.shape("ACA", "CBC", "DCD");
		r.setIngredient('A', Material.IRON_BLOCK);
		r.setIngredient('B', Material.LEATHER_BOOTS);
		r.setIngredient('C', Material.REDSTONE);
		r.setIngredient('D', Material.ICE);
		plugin.getServer().addRecipe(r);
	}

	/**
	 * Wasser unter dem Spieler gefriert, auf anderen Blöcken entsteht Schnee
	 * 
	 * @param event
	 */
	@EventHandler
	public void onPlayerMove(PlayerMoveEvent event) {

		final Player p = event.getPlayer();

		if (p.getInventory().getBoots() == null || !p.getInventory().getBoots().getItemMeta().hasLore()) {
			return;
		}

		if (p.getInventory().getBoots().getItemMeta().getLore().get(0).contains("§6Icy")) {
			// The block one below the player's location is the one being stood on. For a player at
			// y 64.0 that is the block at y 63, and snow would go into y 64.
			final Block b = p.getLocation().add(0, -1, 0).getBlock();
			if (b.getType() == Material.WATER || b.getType() == Material.STATIONARY_WATER) {
				b.setType(Material.ICE);
			} else if (b.getType() != Material.AIR && b.getType() != Material.SNOW && b.getType() != Material.LONG_GRASS
					&& b.getType() != Material.DEAD_BUSH && b.getType() != Material.RED_ROSE
					&& b.getType() != Material.YELLOW_FLOWER) {
				// The exclusions are checked on the block below, not on the target, so nothing
				// happens while the player is over air. The block above b becomes snow whatever it
				// held before.
				b.getRelative(0, 1, 0).setType(Material.SNOW);
			}
		}
	}

}
