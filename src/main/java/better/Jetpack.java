package better;

import java.util.ArrayList;

import main.MainClass;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Chestplate whose first lore line contains "§6Jetpack". Starting to sneak thrusts the player up
 * along the way they look.
 */
public class Jetpack implements Listener {

	MainClass plugin;

	public Jetpack(MainClass plugin) {
		this.plugin = plugin;

		// Rezept initialisieren
		this.initCraftingRecipe();
	}

	private void initCraftingRecipe() {
		ItemStack result = new ItemStack(Material.CHAINMAIL_CHESTPLATE);
		ItemMeta imeta = result.getItemMeta();
		ArrayList<String> lores = new ArrayList<String>();
		lores.add("§6Jetpack I");
		imeta.setLore(lores);
		result.setItemMeta(imeta);

		ShapedRecipe r = new ShapedRecipe(result);
		r.shape("ACA", "CBC", "DCD");
		r.setIngredient('A', Material.IRON_BLOCK);
		r.setIngredient('B', Material.LEATHER_CHESTPLATE);
		r.setIngredient('C', Material.REDSTONE);
		r.setIngredient('D', Material.FIREWORK);
		plugin.getServer().addRecipe(r);
	}

	@EventHandler
	public void onPlayerSneak(PlayerToggleSneakEvent event) {
		final Player p = event.getPlayer();
		ItemStack chestplate = p.getInventory().getChestplate();

		if (!event.isSneaking() || chestplate == null || !chestplate.getItemMeta().hasLore()) {
			return;
		}

		if (chestplate.getItemMeta().getLore().get(0).contains("§6Jetpack")) {
			// The look direction with Y set to 1 thrusts the player up and forward.
			p.setVelocity(p.getLocation().getDirection().setY(1));
			// Each thrust costs one durability point.
			chestplate.setDurability((short) (chestplate.getDurability() + 1));
		}
	}

}
