/*
 * Replaces ender pearl use with a ride. Any interaction with an ender pearl in hand is cancelled,
 * and a pearl item entity is dropped at the player's eyes, thrown along the look direction and
 * given the player as its passenger. A series of delayed checks then waits for it to land. On
 * landing, the pearl is removed, a firework bursts at its spot and the player is bounced upward.
 */
package better;

import main.MainClass;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.util.Vector;

public class EnderPearls implements Listener {

	MainClass plugin;
	
	public EnderPearls(MainClass plugin) {
		this.plugin = plugin;
	}

	/**
	 * Enderpearl fliegt mit dem Spieler bis sie auf Boden ist, dann explodiert sie
	 * als Feuerwerk und der Spieler wird leicht hochgeschleudert
	 * 
	 * @param event
	 */
	@EventHandler
	public void onPlayerInteract(PlayerInteractEvent event) {
		// Bei den Enderpearls
		if (event.getItem() == null || event.getItem().getType() != Material.ENDER_PEARL) {
			return;
		}

		final Player p = event.getPlayer();

		// Set interaction as canceled
		event.setCancelled(true);

		// The held stack is never changed here; a new pearl item is dropped instead. Its large
		// pickup delay keeps it from being collected while it flies.
		final Item epearl = p.getWorld().dropItem(p.getEyeLocation(), new ItemStack(Material.ENDER_PEARL));
		epearl.setPickupDelay(10000);
		epearl.setVelocity(p.getLocation().getDirection().normalize().multiply(3));

		epearl.setPassenger(p);
		p.playSound(p.getEyeLocation(), Sound.ENDERMAN_TELEPORT, 1, 1);

		// Checks run every 5 ticks from tick 5 to tick 200. The dead check lets only the first
		// check that sees the pearl on the ground act. A pearl still airborne after the fortieth
		// check is never handled by these tasks.
		for (int i = 1; i <= 40; i++) {
			Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
				@Override
				public void run() {
					if (epearl.isOnGround() && !epearl.isDead()) {
						epearl.remove();
						// Make an firework at pearl location
						Firework frw = epearl.getWorld().spawn(epearl.getLocation(), Firework.class);
						FireworkEffect effect = FireworkEffect.builder().with(FireworkEffect.Type.BALL_LARGE).withColor(Color.BLUE)
								.flicker(true).trail(true).withFade(Color.AQUA).build();
						FireworkMeta frwmeta = frw.getFireworkMeta();
						frwmeta.addEffect(effect);
						frwmeta.setPower(3);
						frw.setFireworkMeta(frwmeta);

						p.setVelocity(new Vector(0, 0.5, 0));
					}
				}
			}, 5 * i);
		}
	}

}
