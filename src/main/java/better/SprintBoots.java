/*
 * Adds two recipes for chainmail boots with lore tags, one made with redstone and one with
 * redstone blocks. On each move of a player wearing such boots, it refreshes a speed effect whose
 * strength depends on the tier named in the first lore line. The effect lasts 60 ticks and is
 * reapplied on every move, so it holds while the player keeps moving. It runs out about three
 * seconds after the last move.
 */
package better;

import java.util.ArrayList;

import main.MainClass;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class SprintBoots implements Listener {

	MainClass plugin;

	public SprintBoots(MainClass plugin) {
		this.plugin = plugin;

		// Rezept initialisieren
		this.initCraftingRecipe();
	}

	private void initCraftingRecipe() {
		ItemStack result = new ItemStack(Material.CHAINMAIL_BOOTS);
		ItemMeta imeta = result.getItemMeta();
		ArrayList<String> lores = new ArrayList<String>();
		lores.add("§6Ocelot I");
		imeta.setLore(lores);
		result.setItemMeta(imeta);

		ShapedRecipe r = new ShapedRecipe(result);
		r.shape("ACA", "CBC", "DCD");
		r.setIngredient('A', Material.IRON_BLOCK);
		r.setIngredient('B', Material.LEATHER_BOOTS);
		r.setIngredient('C', Material.REDSTONE);
		r.setIngredient('D', Material.SUGAR);
		plugin.getServer().addRecipe(r);
		
		ItemStack result2 = new ItemStack(Material.CHAINMAIL_BOOTS);
		ItemMeta imeta2 = result2.getItemMeta();
		ArrayList<String> lores2 = new ArrayList<String>();
		lores2.add("§6Ocelot II");
		imeta2.setLore(lores2);
		result2.setItemMeta(imeta2);

		ShapedRecipe r2 = new ShapedRecipe(result2);
		r2.shape("ACA", "CBC", "DCD");
		r2.setIngredient('A', Material.IRON_BLOCK);
		r2.setIngredient('B', Material.LEATHER_BOOTS);
		r2.setIngredient('C', Material.REDSTONE_BLOCK);
		r2.setIngredient('D', Material.SUGAR);
		plugin.getServer().addRecipe(r2);
	}

	@EventHandler
	public void onPlayerMove(PlayerMoveEvent event) {

		final Player p = event.getPlayer();

		if (p.getInventory().getBoots() == null || !p.getInventory().getBoots().getItemMeta().hasLore()) {
			return;
		}

		final String Lore0 = p.getInventory().getBoots().getItemMeta().getLore().get(0);
		// The contains check is only a quick filter; the exact tier is matched next, ignoring
		// case. A lore line that contains the tag but equals neither tier passes this check and
		// gets no effect.
		if (!Lore0.contains("§6Ocelot")) {
			return;
		}

		if (Lore0.equalsIgnoreCase("§6Ocelot I")) {
			// Removing the old effect first lets the new one replace any existing speed effect,
			// even a stronger or longer one. Amplifier 1 is speed level II, amplifier 2 is level
			// III, and the true flag marks the effect as ambient.
			p.removePotionEffect(PotionEffectType.SPEED);
			p.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 60, 1, true));
		} else if (Lore0.equalsIgnoreCase("§6Ocelot II")) {
			p.removePotionEffect(PotionEffectType.SPEED);
			p.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 60, 2, true));
		}

	}

}
