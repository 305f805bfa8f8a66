// Stand-in for the Bukkit 1.8 API.
package org.bukkit;

import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {

	private static Server server;

	public static void setServer(Server server) {
		// Overwrites any earlier server; Bukkit's own setServer throws when one is already set.
		Bukkit.server = server;
	}

	public static BukkitScheduler getScheduler() {
		return server.getScheduler();
	}
}
