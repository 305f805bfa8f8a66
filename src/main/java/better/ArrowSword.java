/*
 * Turns a diamond sword with a lore tag into an arrow launcher. The constructor registers a
 * crafting recipe for the sword, and the interact handler fires arrows on left click and restores
 * durability when the sword clicks a redstone block. The sword is recognised only by its first
 * lore line containing the gun tag, not by material. A per-player cooldown list, filled on each
 * shot and emptied by a delayed task, limits the firing rate.
 */
package better;

import api.ParticleEffect;

import java.util.ArrayList;
import java.util.UUID;

import main.MainClass;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.ItemMeta;

public class ArrowSword implements Listener {

	MainClass plugin;

	// Cooldown Liste
	ArrayList<UUID> Cooldown = new ArrayList<UUID>();

	public ArrowSword(MainClass plugin) {
		this.plugin = plugin;

		// Rezept initialisieren
		this.initCraftingRecipe();
	}

	private void initCraftingRecipe() {
		ItemStack result = new ItemStack(Material.DIAMOND_SWORD);
		ItemMeta imeta = result.getItemMeta();
		ArrayList<String> lores = new ArrayList<String>();
		lores.add("§6ArrowGun I");
		imeta.setLore(lores);
		result.setItemMeta(imeta);

		// Diamonds fill every slot except the centre, which holds the sword, and the bottom
		// middle, which holds an arrow. The output carries the lore that the handler matches with
		// contains.
		ShapedRecipe r = new ShapedRecipe(result);
		r.shape("AAA", "ABA", "ACA");
		r.setIngredient('A', Material.DIAMOND);
		r.setIngredient('B', Material.DIAMOND_SWORD);
		r.setIngredient('C', Material.ARROW);

		plugin.getServer().addRecipe(r);
	}

	/**
	 * Beim Linksklick einen Pfeil losschiessen, Klick auf einen Redstoneblock
	 * repariert das Schwert
	 * 
	 * @param event
	 */
	@EventHandler
	public void onPlayerInteract(PlayerInteractEvent event) {
		ItemStack istack = event.getItem();
		if (istack == null || !istack.getItemMeta().hasLore()) {
			return;
		}

		if (event.getAction() == Action.LEFT_CLICK_AIR || event.getAction() == Action.LEFT_CLICK_BLOCK) {

			// Wenn Item Pfeilschwert ist
			if (istack.getItemMeta().getLore().get(0).contains("§6ArrowGun")) {
				// Each shot adds one to the durability counter, so firing stops once the counter
				// reaches 1562. For example, a sword at 1561 fires one last time, ends at 1562,
				// and then no longer shoots.
				if ( istack.getDurability() < 1562 ) {
					final Player p = event.getPlayer();

					// Wenn nicht auf Cooldown
					if (!Cooldown.contains(p.getUniqueId())) {

						// The UUID goes in before the launch, and the sync task removes it 10
						// ticks later, so further left clicks in that window do nothing. The event
						// handler and the task both touch the list on the server thread.
						Cooldown.add(p.getUniqueId());

						// Verschieße einen Pfeil
						Arrow ar = p.launchProjectile(Arrow.class,
								p.getLocation().getDirection().normalize().multiply(1.5));
						ar.setShooter(p);
						
						istack.setDurability((short) (istack.getDurability() + 1));

						// Nach 0.5 Sekunden Cooldown entfernen
						Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
							@Override
							public void run() {
								Cooldown.remove(p.getUniqueId());
							}
						}, 10);

					}
				}
			}

		}
		// Wenn Item Pfeilschwert ist
		if (event.getItem().getItemMeta().getLore().get(0).contains("§6ArrowGun")) {
			// This runs for any click action. A left click on a redstone block first fires and
			// wears the sword by one, then resets the durability to 0 and consumes the block.
			// Cancelling the event stops the normal block interaction.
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
