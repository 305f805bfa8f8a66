/*
 * Gives players who opt in through the autojump command an automatic one-block step up while
 * walking. The command toggles the player's name in a shared list. On each move event for a listed
 * player, the handler picks one of four facing sectors from the yaw and probes two points just
 * ahead: one at foot level and one a block higher. When the first is not air and the second is
 * air, it teleports the player up a block. The constructor registers the listener and binds the
 * command.
 */
package better;

import java.util.ArrayList;

import main.MainClass;

import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

public class AutoJump implements Listener, CommandExecutor {

	// AutoJump
	public ArrayList<String> playerswithaj = new ArrayList<String>();

	/**
	 * 
	 * 
	 * Constructor
	 */
	public AutoJump(MainClass plugin) {
		// register event
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
		plugin.getCommand("autojump").setExecutor(this);
	}

	// --------------------------------
	// Events
	// --------------------------------

	@EventHandler
	public void onPlayerMove(PlayerMoveEvent event) {
		final Player p = event.getPlayer();

		if (!playerswithaj.contains(p.getName())) {
			return;
		}

		Float yaw = p.getLocation().getYaw();

		// Yaw is split into 90-degree sectors centred on the axes. For example, yaw 30 takes the
		// first branch and probes toward +z. A boundary value such as -45 goes to the first branch
		// whose range includes it.
		if (yaw <= 45 && yaw >= -45) // south
		{
			// The point 0.38 ahead and 0.1 up samples the block the feet would walk into. The
			// point 1 up samples the space the player would occupy after stepping. The teleport
			// then lifts the player one block and shifts them 0.1 along the same axis.
			if (p.getLocation().add(0, 0.1, 0.38).getBlock().getType() != Material.AIR
					&& p.getLocation().add(0, 1, 0.38).getBlock().getType() == Material.AIR) {
				p.teleport(p.getLocation().add(0, 1, 0.1));// den schritt hoch (nicht springen)
			}
		} else if (yaw <= -45 && yaw >= -135) // east
		{
			if (p.getLocation().add(0.38, 0.1, 0).getBlock().getType() != Material.AIR
					&& p.getLocation().add(0.38, 1, 0).getBlock().getType() == Material.AIR) {
				p.teleport(p.getLocation().add(0.1, 1, 0));// den schritt hoch (nicht springen)
			}
		} else if ((yaw <= -135 && yaw >= -180) || (yaw <= 180 && yaw >= 135)) // north
		{
			if (p.getLocation().add(0, 0.1, -0.38).getBlock().getType() != Material.AIR
					&& p.getLocation().add(0, 1, -0.38).getBlock().getType() == Material.AIR) {
				p.teleport(p.getLocation().add(0, 1, -0.1));// den schritt hoch (nicht springen)
			}
		} else if (yaw <= 135 && yaw >= 45) // west
		{
			if (p.getLocation().add(-0.38, 0.1, 0).getBlock().getType() != Material.AIR
					&& p.getLocation().add(-0.38, 1, 0).getBlock().getType() == Material.AIR) {
				p.teleport(p.getLocation().add(-0.1, 1, 0));// den schritt hoch (nicht springen)
			}
		}
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		// Non-player senders such as the console get no reply. Returning true still marks the
		// command as handled, so Bukkit prints no usage text.
		if (!(sender instanceof Player)) {
			return true;
		}

		Player p = (Player) sender;
		if (playerswithaj.contains(p.getName())) {
			playerswithaj.remove(p.getName());
			p.sendMessage("§1[BetterCraft] §4AutoJump deaktiviert");
		} else {
			playerswithaj.add(p.getName());
			p.sendMessage("§1[BetterCraft] §2AutoJump aktiviert");
		}
		return true;
	}
}
