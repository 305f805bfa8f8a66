/*
 * Turns a diamond sword with a lore tag into a snowball launcher and lets it be repaired. The
 * constructor adds a crafting recipe for the sword. The interact handler launches one snowball per
 * left-click event and resets durability when the sword clicks a redstone block. There is no
 * cooldown, so the firing rate follows the click events alone.
 */
package better;

import api.ParticleEffect;

import java.util.ArrayList;

import main.MainClass;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.entity.Snowball;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.ItemMeta;

public class SnowSword implements Listener {

	MainClass plugin;

	public SnowSword(MainClass plugin) {
		this.plugin = plugin;
		// Rezept initialisieren
		this.initCraftingRecipe();
	}

	private void initCraftingRecipe() {
		ItemStack result = new ItemStack(Material.DIAMOND_SWORD);
		ItemMeta imeta = result.getItemMeta();
		ArrayList<String> lores = new ArrayList<String>();
		lores.add("§6SnowGun I");
		imeta.setLore(lores);
		result.setItemMeta(imeta);

		ShapedRecipe r = new ShapedRecipe(result);
		// Iron blocks fill the top corners and snow blocks the bottom corners. Redstone fills the
		// four edge slots, and the sword sits in the centre.
		r.shape("ACA", "CBC", "DCD");
		r.setIngredient('A', Material.IRON_BLOCK);
		r.setIngredient('B', Material.DIAMOND_SWORD);
		r.setIngredient('C', Material.REDSTONE);
		r.setIngredient('D', Material.SNOW_BLOCK);

		plugin.getServer().addRecipe(r);
	}

	@EventHandler
	public void onPlayerInteract(PlayerInteractEvent event) {
		if (event.getItem() == null || !event.getItem().getItemMeta().hasLore()) {
			return;
		}
		ItemStack istack = event.getItem();

		if (event.getAction() == Action.LEFT_CLICK_AIR || event.getAction() == Action.LEFT_CLICK_BLOCK) {

			if (istack.getItemMeta().getLore().get(0).contains("§6SnowGun")) {
				// Durability rises by one per shot, and shooting stops once it reaches 1562. For
				// example, a sword at 1561 fires once more and then stops. The unit direction
				// vector gives the snowball speed 1.
				if (istack.getDurability() < 1562) {
					final Player p = event.getPlayer();

					// Verschieße einen Schneeball
					Snowball sn = p.launchProjectile(Snowball.class,
							p.getLocation().getDirection().normalize());
					sn.setShooter(p);

					istack.setDurability((short) (istack.getDurability() + 1));
				}
			}
		}
		// Wenn Item Snowsword ist
		if (event.getItem().getItemMeta().getLore().get(0).contains("§6SnowGun")) {
			// This is checked for every action. A left click on a redstone block first fires a
			// snowball, then resets durability to 0 and replaces the block with air.
			if (event.getClickedBlock() != null && event.getClickedBlock().getType() == Material.REDSTONE_BLOCK) {
				event.setCancelled(true);
				// Block zerstören
				event.getClickedBlock().setType(Material.AIR);
				ParticleEffect.HEART.display(event.getClickedBlock().getLocation(), 2, 2, 2, 0, 50);
				// Item reparieren
				event.getItem().setDurability((short) 0);
			}
		}

	}

}
