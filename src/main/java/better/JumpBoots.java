package better;

import java.util.ArrayList;
import java.util.HashMap;

import main.MainClass;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Applies to chainmail boots with lore "§6Kangaroo I" or "§6Kangaroo II". Holding sneak charges
 * the boots, and releasing sneak launches the player.
 */
public class JumpBoots implements Listener {

	MainClass plugin;

	public JumpBoots(MainClass plugin) {
		this.plugin = plugin;

		// Rezept initialisieren
		this.initCraftingRecipe();
	}

	private void initCraftingRecipe() {
		ItemStack result = new ItemStack(Material.CHAINMAIL_BOOTS);
		ItemMeta imeta = result.getItemMeta();
		ArrayList<String> lores = new ArrayList<String>();
		lores.add("§6Kangaroo I");
		imeta.setLore(lores);
		result.setItemMeta(imeta);

		ShapedRecipe r = new ShapedRecipe(result);
		r.shape("ACA", "CBC", "DCD");
		r.setIngredient('A', Material.IRON_BLOCK);
		r.setIngredient('B', Material.LEATHER_BOOTS);
		r.setIngredient('C', Material.REDSTONE);
		r.setIngredient('D', Material.FEATHER);
		plugin.getServer().addRecipe(r);

		ItemStack result2 = new ItemStack(Material.CHAINMAIL_BOOTS);
		ItemMeta imeta2 = result2.getItemMeta();
		ArrayList<String> lores2 = new ArrayList<String>();
		lores2.add("§6Kangaroo II");
		imeta2.setLore(lores2);
		result2.setItemMeta(imeta2);

		ShapedRecipe r2 = new ShapedRecipe(result2);
		r2.shape("ACA", "CBC", "DCD");
		r2.setIngredient('A', Material.IRON_BLOCK);
		r2.setIngredient('B', Material.LEATHER_BOOTS);
		r2.setIngredient('C', Material.REDSTONE_BLOCK);
		r2.setIngredient('D', Material.FEATHER);
		plugin.getServer().addRecipe(r2);
	}

	// task id per player, and how often the player loaded his boots per sneak
	HashMap<Player, Integer> schedulers = new HashMap<Player, Integer>();
	/**
	 * Maps are keyed by the Player object. Each sneak start overwrites the entries, a toggle removes
	 * the task and a quit removes both.
	 */
	HashMap<Player, Integer> loaded = new HashMap<Player, Integer>();

	/**
	 * on sneak start a scheduler that loads the boots, on unsneak stop it and
	 * launch the player
	 * 
	 * @param event
	 */
	@EventHandler
	public void onPlayerSneak(PlayerToggleSneakEvent event) {
		final Player p = event.getPlayer();
		// Any toggle stops a charge still running, even one whose boots came off before the release,
		// and a release launches only when it stopped a charge.
		final Integer task = schedulers.remove(p);
		if (task != null) {
			Bukkit.getScheduler().cancelTask(task);
		}

		if (p.getInventory().getBoots() == null || !p.getInventory().getBoots().getItemMeta().hasLore()) {
			return;
		}

		if (p.getInventory().getBoots().getType() == Material.CHAINMAIL_BOOTS
				&& p.getInventory().getBoots().getItemMeta().getLore().get(0).equals("§6Kangaroo I")) {
			if (event.isSneaking()) {
				// set for first sneak
				loaded.put(p, 0);
				// Every 5 ticks the charge rises by one and the pitch by 0.1, starting from 0.1.
				// After 2 seconds (8 runs) the pitch is 0.9.
				schedulers.put(p, Bukkit.getScheduler().scheduleSyncRepeatingTask(plugin, new Runnable() {

					@Override
					public void run() {
						loaded.put(p, loaded.get(p) + 1);
						p.playSound(p.getLocation(), Sound.NOTE_PIANO, 1, 0.1F + (loaded.get(p) / 10F));
					}
				}, 5, 5));
			} else if (task != null) {
				p.playSound(p.getLocation(), Sound.NOTE_PIANO, 1, 0.1F + (loaded.get(p) / 10F));
				// launch by angle
				p.setVelocity(p.getLocation().getDirection().multiply(loaded.get(p) / 10F).setY(loaded.get(p) / 10F));
				// Each launch costs one durability point.
				p.getInventory().getBoots().setDurability((short) (p.getInventory().getBoots().getDurability() + 1));
			}
		} else if (p.getInventory().getBoots().getType() == Material.CHAINMAIL_BOOTS
				&& p.getInventory().getBoots().getItemMeta().getLore().get(0).contains("§6Kangaroo II")) {

			if (event.isSneaking()) {
				// set for first sneak
				loaded.put(p, 0);
				schedulers.put(p, Bukkit.getScheduler().scheduleSyncRepeatingTask(plugin, new Runnable() {

					@Override
					public void run() {
						loaded.put(p, loaded.get(p) + 1);
						p.playSound(p.getLocation(), Sound.NOTE_PIANO, 1, 0.1F + (loaded.get(p) / 10F));
					}
				}, 5, 5));
			} else if (task != null) {
				p.playSound(p.getLocation(), Sound.NOTE_PIANO, 1, 0.1F + (loaded.get(p) / 5F));
				// launch by angle
				p.setVelocity(p.getLocation().getDirection().multiply(loaded.get(p) / 5F).setY(loaded.get(p) / 5F));
				p.getInventory().getBoots().setDurability((short) (p.getInventory().getBoots().getDurability() + 1));
			}
		}

	}

	/**
	 * A player who leaves while charging stops the charge.
	 */
	@EventHandler
	public void onPlayerQuit(PlayerQuitEvent event) {
		Integer task = schedulers.remove(event.getPlayer());
		if (task != null) {
			Bukkit.getScheduler().cancelTask(task);
		}
		loaded.remove(event.getPlayer());
	}
}
